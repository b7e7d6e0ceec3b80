/*
 * Builds IAppConfiguration objects from the key/value map that the injected loader reads from
 * local data. The local-only variant wraps that map in AndroidLocalConfiguration. The hybrid
 * variant wraps the same map, registers it as Firebase Remote Config defaults, and joins both
 * sources in AndroidHybridConfig, which reads the remote source first. The loader is called once
 * per create call, so each returned config holds its own freshly loaded map.
 */
package net.pelmetra.captainnathan.settings;

import com.badlogic.gdx.ApplicationLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.MapUtils;

/**
 * Responsible for creating implementations of {@link IAppConfiguration} that use different source for configuration values.
 */
public class AndroidConfigProvider implements IAndroidConfigProvider {

    private final IAndroidLocalConfigValuesLoader loader;
    private final ApplicationLogger logger;

    public AndroidConfigProvider(
            IAndroidLocalConfigValuesLoader loader,
            ApplicationLogger logger) {
        this.loader = loader;
        this.logger = logger;
    }

    @Override
    public IAppConfiguration createConfigWithLocalSource() {
        Map<String, String> configValues = loader.loadLocalConfigValues();
        return new AndroidLocalConfiguration(configValues);
    }

    @Override
    public IAppConfiguration createConfigWithRemoteAndLocalSources() {
        Map<String, String> configValues = loader.loadLocalConfigValues();
        AndroidLocalConfiguration localSource = new AndroidLocalConfiguration(configValues);
        // The one map serves as the local fallback and as the remote defaults, so remote and local
        // start with the same values.
        IRemoteConfiguration remoteSrc = createRemoteConfiguration(configValues);
        return new AndroidHybridConfig(localSource, remoteSrc, logger);
    }

    private IRemoteConfiguration createRemoteConfiguration(Map<String, String> defaultConfigValues) {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();

        // Setting the defaults is asynchronous: the wrapper is returned before the listener runs,
        // and a failure is only logged, never thrown to the caller.
        instance.setDefaultsAsync(MapUtils.convertToObjectMap(defaultConfigValues))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        logger.log("CN","Defaults for Firebase Remote Config are set successfully");
                    } else {
                        logger.error("CN","Failed to set defaults for Firebase Remote Config");
                    }
                });

        return new FirebaseRemoteConfigWrapper(instance);
    }
}
