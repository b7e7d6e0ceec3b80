package net.pelmetra.captainnathan.settings;

/**
 * Interface of remote configuration.
 */
public interface IRemoteConfiguration {
    /**
     * Gets string value with specified key from config.
     *
     * @param key Key of value to get.
     * @return String representation of requested value.
     */
    String getString(String key);
}
