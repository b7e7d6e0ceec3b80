package net.pelmetra.captainnathan.settings;

import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * Interface for getting preferences on Android platform.
 */
public interface ICorePrefsForAndroid {
    /**
     * Unset keys read as false in the SharedPreferences-backed implementation.
     */
    boolean getBoolean(PrefsKey key);
}
