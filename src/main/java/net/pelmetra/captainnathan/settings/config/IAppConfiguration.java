package net.pelmetra.captainnathan.settings.config;

/**
 * Read access to app configuration values by key.
 */
public interface IAppConfiguration {

    /**
     * Lookups take a plain string key, and each implementation decides how unknown keys behave.
     */
    boolean getBoolean(String key);

    int getInteger(String key);

    String getString(String key);
}
