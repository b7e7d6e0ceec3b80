/*
 * Reads boolean flags from the app's private SharedPreferences file, using each PrefsKey's string
 * form as the key; a key that was never written reads as false.
 */
package net.pelmetra.captainnathan.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * Implementation of {@link ICorePrefsForAndroid} backed by {@link SharedPreferences}.
 */
public class CorePrefsForAndroid implements ICorePrefsForAndroid {
    private static final String CORE_PREFS_NAME = "net.pelmetra.captainnathan.prefs";
    private final Context context;

    public CorePrefsForAndroid(Context context) {
        this.context = context;
    }

    @Override
    public boolean getBoolean(PrefsKey key) {
        // The preferences file is looked up again on each call instead of being held in a field.
        return getSharedPreferences().getBoolean(key.toString(), false);
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(CORE_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
