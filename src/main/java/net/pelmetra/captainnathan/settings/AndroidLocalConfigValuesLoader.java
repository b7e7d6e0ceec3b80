package net.pelmetra.captainnathan.settings;

import java.util.Map;

import net.pelmetra.captainnathan.settings.config.IConfigValuesLoader;

/**
 * Implementation of local config values loader for Android.
 */
public class AndroidLocalConfigValuesLoader implements IAndroidLocalConfigValuesLoader {
    /**
     * Holds the file loader; the three file names are passed to it in this same order on every
     * load.
     */
    private final IConfigValuesLoader loader;
    private final String corePropertiesFileName;
    private final String androidPropertiesFileName;
    private final String pricesPropertiesFileName;
    /**
     * Cache of the last load. It stays null until the first call.
     */
    private Map<String, String> loadedLocalConfigValues;

    /**
     * Creates an instance of {@link AndroidLocalConfigValuesLoader}
     *
     * @param loader                  Config values loader to use
     * @param corePropertiesFileName  Name of core properties file
     * @param androidPropertiesFileName Name of Android properties file
     * @param pricesPropertiesFileName Name of prices properties file
     */
    public AndroidLocalConfigValuesLoader(IConfigValuesLoader loader,
                                          String corePropertiesFileName,
                                          String androidPropertiesFileName,
                                          String pricesPropertiesFileName) {
        this.loader = loader;
        this.corePropertiesFileName = corePropertiesFileName;
        this.androidPropertiesFileName = androidPropertiesFileName;
        this.pricesPropertiesFileName = pricesPropertiesFileName;
    }

    /**
     * Loads all local configuration values from files. Uses local cache if non-empty values have
     * been retrieved before.
     *
     * @return Map containing all config values loaded from files.
     */
    @Override
    public Map<String, String> loadLocalConfigValues() {
        // A null or empty result is not treated as cached, so each call retries the load until
        // values come back. A non-empty map is reused for the object's lifetime and never
        // refreshed.
        if (loadedLocalConfigValues == null || loadedLocalConfigValues.isEmpty()) {
            loadedLocalConfigValues = loader.loadAsMap(corePropertiesFileName,
                                                       androidPropertiesFileName,
                                                       pricesPropertiesFileName);
        }
        // Callers get the same map instance each time, so changes one caller makes are seen by
        // later callers.
        return loadedLocalConfigValues;
    }
}
