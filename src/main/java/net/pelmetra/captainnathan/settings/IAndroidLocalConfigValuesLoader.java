package net.pelmetra.captainnathan.settings;

import java.util.Map;

/**
 * Interface of local config values loading operations that are needed by Android application.
 */
public interface IAndroidLocalConfigValuesLoader {
    /**
     * The Android implementation returns the same cached map on every call.
     */
    Map<String, String> loadLocalConfigValues();
}
