/*
 * Exposes Firebase Remote Config string lookups through the IRemoteConfiguration interface,
 * passing each key straight to the wrapped instance.
 */
package net.pelmetra.captainnathan.settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Implementation of {@link IRemoteConfiguration} for Firebase.
 */
public class FirebaseRemoteConfigWrapper implements IRemoteConfiguration {
    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Package-private, so only code in this package can create a wrapper.
     */
    FirebaseRemoteConfigWrapper(FirebaseRemoteConfig firebaseRemoteConfig) {
        this.firebaseRemoteConfig = firebaseRemoteConfig;
    }

    @Override
    public String getString(final String key) {
        return firebaseRemoteConfig.getString(key);
    }
}
