/*
 * Sets Firebase Remote Config's fetch interval and timeout from values in the app configuration,
 * then fetches and activates remote values and logs the outcome. The caller learns that the
 * attempt has finished only through its callback.
 */
package net.pelmetra.captainnathan.settings;

import com.badlogic.gdx.ApplicationLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.functional.IAction;

public class RemoteConfigurationUpdater implements IRemoteConfigurationUpdater {
    private final ApplicationLogger logger;
    private final IAppConfiguration config;

    public RemoteConfigurationUpdater(ApplicationLogger logger, IAppConfiguration config) {
        this.logger = logger;
        this.config = config;
    }

    @Override
    public void fetchAndActivateAsync(IAction completeCallback) {
        // Both settings are read before any Firebase call is made, so if either read throws, no
        // fetch starts and the callback never runs.
        int minIntervalSeconds = config.getInteger(
                AndroidConfigKey.MinimumConfigFetchIntervalInSeconds.toString());

        int fetchTimeoutSeconds
                = config.getInteger(AndroidConfigKey.ConfigFetchTimeoutInSeconds.toString());

        final FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(minIntervalSeconds)
                        .setFetchTimeoutInSeconds(fetchTimeoutSeconds)
                        .build();

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // The callback runs first, whether the task succeeded or failed, so callers learn that the
        // attempt ended but not whether it worked; only the log records the outcome.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            completeCallback.execute();

            if (!task.isSuccessful()) {
                logger.error("CN", "Remote config fetch and activation failed",
                             task.getException());
                return;
            }

            // The result is a boxed Boolean: true is logged as updated values, false as unchanged,
            // and null is logged as unknown instead of being unboxed.
            final Boolean result = task.getResult();
            if (result == null) {
                logger.error("CN", "Unknown result of config fetch and activate operation");
                return;
            }

            logger.log("CN", "Fetch and activation of remote config finished. "
                    + (result ?
                    "Remote config values updated" :
                    "Remote config didn't change"));
        });
    }
}
