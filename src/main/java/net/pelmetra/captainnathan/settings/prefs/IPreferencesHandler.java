/*
 * Typed read and write access to player preferences keyed by PrefsKey, with an explicit save step
 * and bulk resets for super-user flags and new saves.
 */
package net.pelmetra.captainnathan.settings.prefs;

public interface IPreferencesHandler {

    void save();
    void setBoolean(PrefsKey key, boolean value);
    void setString(PrefsKey key, String value);
    void setFloat(PrefsKey key, float value);
    void setInteger(PrefsKey key, int value);
    String getString(PrefsKey key);
    float getFloat(PrefsKey key);
    boolean getBoolean(PrefsKey key);
    int getInteger(PrefsKey key);
    void enableSuperUser(boolean enabled);
    void resetForNewSave();
}
