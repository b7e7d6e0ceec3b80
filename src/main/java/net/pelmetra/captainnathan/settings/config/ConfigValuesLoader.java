package net.pelmetra.captainnathan.settings.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.pelmetra.captainnathan.utils.IPropertiesLoader;

/**
 * Loads config values from properties files.
 *
 * The keys passed to {@link #loadAsMap(String...)} are not config keys but the names of the
 * properties files to read; the returned map holds every property of every file.
 */
public class ConfigValuesLoader implements IConfigValuesLoader {

    private final IPropertiesLoader loader;

    public ConfigValuesLoader(IPropertiesLoader loader) {
        this.loader = loader;
    }

    /**
     * @param keys names of the properties files, read in the given order; a key found in several
     *             files takes the value from the last of them
     * @return all properties of the files merged into one map
     */
    @Override
    public Map<String, String> loadAsMap(String... keys) {
        Map<String, String> values = new HashMap<>();
        for (String fileName : keys) {
            Properties properties = loader.load(fileName);
            for (String name : properties.stringPropertyNames()) {
                values.put(name, properties.getProperty(name));
            }
        }
        return values;
    }
}
