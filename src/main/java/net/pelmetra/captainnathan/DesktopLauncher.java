package net.pelmetra.captainnathan;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;

import java.io.InputStream;
import java.util.Properties;

import net.pelmetra.captainnathan.platformspecific.DummyAndroid;
import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;
import net.pelmetra.captainnathan.settings.config.ConfigValuesLoader;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.captainnathan.utils.IPropertiesLoader;

/**
 * Desktop start (LWJGL3): the game with the no-op platform services of {@link DummyAndroid} and
 * the configuration of the shipped core and prices properties, read from the class path.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("CN");
        cfg.setWindowedMode(1280, 720);
        new Lwjgl3Application(new CNGame(createConfig(), new DummyAndroid(), new Lwjgl3ApplicationLogger()), cfg);
    }

    /**
     * The shipped core and prices properties, merged as the Android start merges its files.
     */
    static IAppConfiguration createConfig() {
        IPropertiesLoader propertiesLoader = path -> {
            try (InputStream stream = DesktopLauncher.class.getClassLoader().getResourceAsStream(path)) {
                Properties properties = new Properties();
                properties.load(stream);
                return properties;
            } catch (Exception exc) {
                throw new CNException("Failed to load properties file " + path, exc);
            }
        };
        return new AndroidLocalConfiguration(
                new ConfigValuesLoader(propertiesLoader).loadAsMap("data/core.properties", "data/prices.properties"));
    }
}
