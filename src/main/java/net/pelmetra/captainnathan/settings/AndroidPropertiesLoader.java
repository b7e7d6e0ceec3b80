package net.pelmetra.captainnathan.settings;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.captainnathan.utils.IPropertiesLoader;

/**
 * Implementation of {@link IPropertiesLoader} for Android platform which loads properties file by
 * using {@link android.content.res.AssetManager}.
 */
public class AndroidPropertiesLoader implements IPropertiesLoader {
    private Context context;

    /**
     * Creates an instance of {@link AndroidPropertiesLoader}.
     *
     * @param context Application's context
     */
    public AndroidPropertiesLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads properties from specified file name.
     *
     * @param fileName Name of properties file to load
     * @return Loaded properties
     * @throws CNException if any error occurred
     */
    @Override
    public Properties load(final String fileName) throws CNException {
        final AssetManager assetManager = context.getAssets();

        // try-with-resources closes the asset stream on success and on failure alike.
        try (final InputStream stream = assetManager.open(fileName)) {
            final Properties properties = new Properties();
            properties.load(stream);

            return properties;
        } catch (Exception exc) {
            throw new CNException("Failed to load properties file", exc);
        }
    }
}
