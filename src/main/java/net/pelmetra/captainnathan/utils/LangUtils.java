/*
 * Maps between Java locales and the display names of the three languages the game offers.
 * checkLocale narrows any locale to a supported one, getLanguage turns a locale into a display
 * name, and getLocale turns that name back into a locale. In all three methods, unknown input
 * falls back to English.
 */
package net.pelmetra.captainnathan.utils;

import java.util.Locale;

public class LangUtils {
    public static final String LANGUAGE_ENGLISH = "ENGLISH";
    public static final String LANGUAGE_POLISH = "POLSKI";
    public static final String LANGUAGE_RUSSIAN = "РУССКИЙ";

    /*
     * There should be one of each language.
     */
    private static String[] languages = new String[] {
            LANGUAGE_ENGLISH,
            LANGUAGE_POLISH,
            LANGUAGE_RUSSIAN
    };

    /**
     * @return default locale if locale is not supported
     */
    public static Locale checkLocale(Locale locale) {
        switch (locale.getLanguage()) {
            case "en":
            case "pl":
            case "ru":
                return locale;
            // Belarusian and Ukrainian get the Russian locale. The supported locales above are
            // returned unchanged, country part included.
            case "be":
            case "uk":
                return new Locale("ru");
        }
        return new Locale("en");
    }

    public static String getLanguage(Locale locale) {
        switch (locale.getLanguage()) {
            case "en": return LANGUAGE_ENGLISH;
            case "pl": return LANGUAGE_POLISH;
            case "ru":
            case "be":
            case "uk":
                return LANGUAGE_RUSSIAN;
            default: return LANGUAGE_ENGLISH;
        }
    }

    public static Locale getLocale(String language) {
        // Matches the exact display strings, so the names must be spelled as the constants are. A
        // null language makes the switch throw NullPointerException.
        switch (language) {
            case LANGUAGE_ENGLISH: return new Locale("en");
            case LANGUAGE_POLISH: return new Locale("pl");
            case LANGUAGE_RUSSIAN: return new Locale("ru");
            default: return new Locale("en");
        }
    }

    /**
     * @return languages available for player
     */
    public static String[] getAvailableLanguages() {
        // Returns the shared static array itself, so a write into it changes the list for every
        // later caller.
        return languages;
    }
}
