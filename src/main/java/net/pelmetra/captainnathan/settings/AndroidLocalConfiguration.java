package net.pelmetra.captainnathan.settings;

import java.util.Map;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Implementation of local app configuration on Android.
 */
public class AndroidLocalConfiguration implements IAppConfiguration {
    private Map<String, String> values;

    /**
     * Creates an instance of {@link AndroidLocalConfiguration}.
     *
     * @param values Key-value pairs of parameters' keys and values.
     */
    public AndroidLocalConfiguration(Map<String, String> values) {
        this.values = values;
    }

    /**
     * Gets boolean value with specified key from config.
     *
     * @param key Key of boolean value to get.
     * @return Value of boolean parameter
     * @throws CNException if parameter can't be found
     */
    @Override
    public boolean getBoolean(String key) {
        // Any text other than "true" (ignoring case) gives false, and so does a key present with a
        // null value. Only a missing key throws.
        return Boolean.parseBoolean(getStringValue(key));
    }

    /**
     * Gets integer value with specified key from config.
     *
     * @param key Key of integer value to get.
     * @return Value of integer parameter
     * @throws CNException if parameter can't be found
     */
    @Override
    public int getInteger(String key) {
        // Text that is not a number throws NumberFormatException, not CNException.
        return Integer.parseInt(getStringValue(key));
    }

    /**
     * Gets string value with specified key from config.
     *
     * @param key Key of string value to get.
     * @return Value of string parameter
     * @throws CNException if parameter can't be found
     */
    @Override
    public String getString(String key) {
        return getStringValue(key);
    }

    /**
     * Uses containsKey rather than testing get for null, so a key mapped to null returns null
     * instead of throwing.
     */
    private String getStringValue(String key) {
        if (!values.containsKey(key)) {
            throw new CNException(String.format("Key %s not found", key));
        }

        return values.get(key);
    }
}
