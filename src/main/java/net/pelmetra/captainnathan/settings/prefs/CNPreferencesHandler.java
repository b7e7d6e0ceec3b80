/*
 * Mirrors libGDX Preferences in typed in-memory maps. The constructor reads every known key once,
 * setters write to both the map and the Preferences, and getters read only the maps. Booleans and
 * integers share one int map, with booleans stored as 1 or 0. Writes reach storage only when
 * save() flushes, and it flushes only after something was changed. Keys not loaded in the
 * constructor read back as null, 0, false or 0.0f until they are set.
 */
package net.pelmetra.captainnathan.settings.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;

public class CNPreferencesHandler implements IPreferencesHandler {

    /**
     * Setters write to this store right away, but only save() flushes it.
     */
    private Preferences preferences;

    /**
     * Set by every setter, enableSuperUser and resetForNewSave, and cleared by save(), so a save
     * with no changes skips the flush.
     */
    private boolean wasChanged;

    private ObjectMap<PrefsKey, String> stringPrefs;
    private ObjectFloatMap<PrefsKey> floatPrefs;
    /**
     * Holds both booleans as 1 or 0 and plain integers such as CountOfAppLaunches.
     */
    private ObjectIntMap<PrefsKey> intPrefs;

    public CNPreferencesHandler(Preferences preferences) {
        this.preferences = preferences;
        this.wasChanged = false;

        stringPrefs = new ObjectMap<PrefsKey, String>();
        floatPrefs = new ObjectFloatMap<PrefsKey>();
        intPrefs = new ObjectIntMap<PrefsKey>();

        // Cache everything
        stringPrefs.put(PrefsKey.Language, this.preferences.getString(PrefsKey.Language.toString(), null));
        // Both string keys default to null, so getString returns null for a language or rating
        // that was never set.
        stringPrefs.put(PrefsKey.MaxAdContentRating, this.preferences.getString(PrefsKey.MaxAdContentRating.toString(), null));

        // ints and booleans
        intPrefs.put(PrefsKey.IsUserPassedAgeGate, this.preferences.getBoolean(PrefsKey.IsUserPassedAgeGate.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsUserOverAgeOfConsent, this.preferences.getBoolean(PrefsKey.IsUserOverAgeOfConsent.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsAcceptedTermsOfService, this.preferences.getBoolean(PrefsKey.IsAcceptedTermsOfService.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsUnlockAll, this.preferences.getBoolean(PrefsKey.IsUnlockAll.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsSuperUser, this.preferences.getBoolean(PrefsKey.IsSuperUser.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsGodMode, this.preferences.getBoolean(PrefsKey.IsGodMode.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsAmmoInfinite, this.preferences.getBoolean(PrefsKey.IsAmmoInfinite.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsDebug, this.preferences.getBoolean(PrefsKey.IsDebug.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsVibrationOn, this.preferences.getBoolean(PrefsKey.IsVibrationOn.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsShowRateUs, this.preferences.getBoolean(PrefsKey.IsShowRateUs.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsUserRatedUs, this.preferences.getBoolean(PrefsKey.IsUserRatedUs.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsAdsPersonalizationQuestionPassed, this.preferences.getBoolean(PrefsKey.IsAdsPersonalizationQuestionPassed.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.IsAdsPersonalizationAccepted, this.preferences.getBoolean(PrefsKey.IsAdsPersonalizationAccepted.toString(), false) ? 1 : 0);
        // This is the only key loaded as an integer; it starts at 0 when absent.
        intPrefs.put(PrefsKey.CountOfAppLaunches, this.preferences.getInteger(PrefsKey.CountOfAppLaunches.toString(), 0));
        intPrefs.put(PrefsKey.AttentionTypeSkinCaptain, this.preferences.getBoolean(PrefsKey.AttentionTypeSkinCaptain.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.AttentionTypeSkinRose, this.preferences.getBoolean(PrefsKey.AttentionTypeSkinRose.toString(), false) ? 1 : 0);
        intPrefs.put(PrefsKey.AttentionTypeSkinFox, this.preferences.getBoolean(PrefsKey.AttentionTypeSkinFox.toString(), false) ? 1 : 0);

        // floats
        floatPrefs.put(PrefsKey.MusicVolume, this.preferences.getFloat(PrefsKey.MusicVolume.toString(), 0.8f));
        // Volumes default to 0.8 when absent; getFloat's 0.0f fallback applies only to keys not
        // loaded here.
        floatPrefs.put(PrefsKey.SoundVolume, this.preferences.getFloat(PrefsKey.SoundVolume.toString(), 0.8f));
    }

    /**
     * Flushes and logs only when a change happened since the last save; repeated calls with no
     * changes do nothing.
     */
    public void save() {
        if (wasChanged) {
            preferences.flush();
            wasChanged = false;
            Gdx.app.log("CN", "Preferences saved");
        }
    }

    /**
     * Updates the cache and the Preferences together so later getters agree with what save() will
     * persist.
     */
    public void setBoolean(PrefsKey key, boolean value) {
        intPrefs.put(key, value ? 1 : 0);
        preferences.putBoolean(key.toString(), value);
        wasChanged = true;

        Gdx.app.log("CN", "Pref " + key + " set to " + value);
    }

    public void setString(PrefsKey key, String value) {
        stringPrefs.put(key, value);
        preferences.putString(key.toString(), value);
        wasChanged = true;

        Gdx.app.log("CN", "Pref " + key + " set to " + value);
    }

    public void setFloat(PrefsKey key, float value) {
        floatPrefs.put(key, value);
        preferences.putFloat(key.toString(), value);
        wasChanged = true;

        Gdx.app.log("CN", "Pref " + key + " set to " + value);
    }

    public void setInteger(PrefsKey key, int value) {
        intPrefs.put(key, value);
        preferences.putInteger(key.toString(), value);
        wasChanged = true;

        Gdx.app.log("CN", "Pref " + key + " set to " + value);
    }

    public String getString(PrefsKey key) {
        return stringPrefs.get(key);
    }

    public float getFloat(PrefsKey key) {
        return floatPrefs.get(key, 0.0f);
    }

    /**
     * Compares to exactly 1, so an integer key read as a boolean is true only for 1; a value of 2
     * reads as false.
     */
    public boolean getBoolean(PrefsKey key) {
        return intPrefs.get(key, 0) == 1;
    }

    public int getInteger(PrefsKey key) {
        return intPrefs.get(key, 0);
    }

    /**
     * Turning super user off also clears unlock-all, god mode, debug and infinite ammo. Turning it
     * on leaves those flags unchanged.
     */
    public void enableSuperUser(boolean enabled) {
        this.setBoolean(PrefsKey.IsSuperUser, enabled);
        if (!enabled) {
            this.setBoolean(PrefsKey.IsUnlockAll, false);
            this.setBoolean(PrefsKey.IsGodMode, false);
            this.setBoolean(PrefsKey.IsDebug, false);
            this.setBoolean(PrefsKey.IsAmmoInfinite, false);
        }
        this.wasChanged = true;
    }

    /**
     * Clears only the three skin attention flags; all other preferences are kept.
     */
    public void resetForNewSave() {
        this.setBoolean(PrefsKey.AttentionTypeSkinCaptain, false);
        this.setBoolean(PrefsKey.AttentionTypeSkinRose, false);
        this.setBoolean(PrefsKey.AttentionTypeSkinFox, false);
        this.wasChanged = true;
    }
}
