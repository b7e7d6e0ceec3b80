/*
 * Checks the locale mapping in LangUtils. Offered locales stay as they are, Belarusian and
 * Ukrainian map to Russian, and anything else maps to English. Each available language name must
 * also round-trip through getLocale and getLanguage.
 */
package net.pelmetra.captainnathan.utils;

import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class LangUtilsTest {

    @Test
    public void systemLocaleIsKeptWhenOfferedElseMappedToRussianOrEnglish() {
        Assert.assertEquals(Locale.US, LangUtils.checkLocale(Locale.US));
        Assert.assertEquals(new Locale("pl", "PL"), LangUtils.checkLocale(new Locale("pl", "PL")));
        Assert.assertEquals(new Locale("ru"), LangUtils.checkLocale(new Locale("ru")));
        Assert.assertEquals(new Locale("ru"), LangUtils.checkLocale(new Locale("be", "BY")));
        Assert.assertEquals(new Locale("ru"), LangUtils.checkLocale(new Locale("uk")));
        Assert.assertEquals(new Locale("en"), LangUtils.checkLocale(Locale.GERMANY));
    }

    @Test
    public void storedLanguageNamesMapBackToTheirLocales() {
        // Every name from getAvailableLanguages must come back unchanged after passing through its
        // locale.
        for (String language : LangUtils.getAvailableLanguages()) {
            Locale locale = LangUtils.getLocale(language);
            Assert.assertEquals(language, LangUtils.getLanguage(locale));
        }
        Assert.assertEquals(new Locale("pl"), LangUtils.getLocale(LangUtils.LANGUAGE_POLISH));
        Assert.assertEquals(LangUtils.LANGUAGE_RUSSIAN, LangUtils.getLanguage(new Locale("uk")));
        // An unknown name such as DEUTSCH maps to English rather than failing.
        Assert.assertEquals(new Locale("en"), LangUtils.getLocale("DEUTSCH"));
    }
}
