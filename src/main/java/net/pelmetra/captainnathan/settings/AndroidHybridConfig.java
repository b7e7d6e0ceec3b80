package net.pelmetra.captainnathan.settings;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.StringUtils;

/**
 * Config that fetches values from both local data (ie. {@link android.content.res.AssetManager}) and
 * Firebase Remote Config.
 *
 * The order of the fetching:
 *
 * 1. Remote Config has a value for the key ->
 * 2. Convert and return the value from the Remote Config
 * if it was successful. Return the local value in case of
 * failures.
 *
 * 3. No value in the Remote Config -> return the local value
 */
public class AndroidHybridConfig implements IAppConfiguration {

    private IAppConfiguration localConfig;
    private IRemoteConfiguration remoteConfig;
    private ApplicationLogger logger;

    AndroidHybridConfig(
            IAppConfiguration localConfig,
            IRemoteConfiguration remoteConfig,
            ApplicationLogger logger) {
        this.localConfig = localConfig;
        this.remoteConfig = remoteConfig;
        this.logger = logger;
    }

    @Override
    public boolean getBoolean(String key) {
        // An empty remote string counts as no value, so an empty remote value can never override a
        // non-empty local one.
        String stringValue = remoteConfig.getString(key);

        // There was no value in the remote source. Return local value.
        if (StringUtils.isNullOrEmpty(stringValue)) {
            return localConfig.getBoolean(key);
        }

        // Parse into boolean if it's accepted format. Return local value otherwise
        if (StringUtils.isStringBoolean(stringValue)) {
            return Boolean.parseBoolean(stringValue);
        } else {
            logger.error("CN", "Remote config value for [" + key + "] is not a boolean - " + stringValue);
            return localConfig.getBoolean(key);
        }
    }

    @Override
    public int getInteger(String key) {
        String stringValue = remoteConfig.getString(key);

        // There was no value in the remote source. Return local value.
        if (StringUtils.isNullOrEmpty(stringValue)) {
            return localConfig.getInteger(key);
        }

        // Parse into int if it's accepted format. Return local value otherwise
        try {
            // parseInt rejects decimals, spaces and out-of-range numbers. For example, "12.5" and
            // "2147483648" both fall back to the local value with an error log.
            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            logger.error("CN", "Remote config value for [" + key + "] is not an integer - " + stringValue);
            return localConfig.getInteger(key);
        }
    }

    @Override
    public String getString(String key) {
        // Any non-empty remote string is used as is, so this getter never logs.
        String valueInRemote = remoteConfig.getString(key);
        if (StringUtils.isNullOrEmpty(valueInRemote)) {
            return localConfig.getString(key);
        } else {
            return valueInRemote;
        }
    }
}
