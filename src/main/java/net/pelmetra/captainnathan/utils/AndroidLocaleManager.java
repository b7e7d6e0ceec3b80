package net.pelmetra.captainnathan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * Applies the game's chosen language to Android contexts.
 */
public class AndroidLocaleManager {

    /**
     * Returns the locale of the stored language. With no stored language the supported form of
     * the system locale is used and stored, as CNGame.create does when it is given no locale.
     */
    public static Locale getLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CNGame.PREFS_NAME, Context.MODE_PRIVATE);
        String language = prefs.getString(PrefsKey.Language.toString(), null);

        if (language == null) {
            Locale locale = LangUtils.checkLocale(Locale.getDefault());
            prefs.edit().putString(PrefsKey.Language.toString(), LangUtils.getLanguage(locale)).apply();
            return locale;
        }

        return LangUtils.getLocale(language);
    }

    /**
     * Sets the locale as the default and on the context's resources, in place, and returns a
     * context configured with it.
     */
    public static Context updateContextLocale(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context.createConfigurationContext(config);
    }
}
