/*
 * Provides protected factory steps that a subclass chains together to build an activity's logging,
 * configuration and Firebase setup from one stored Context. The LoggerMediator from
 * createLoggerMediator is the one later passed to createFirebaseInitializer.
 * createAndroidConfigProvider layers a properties loader, a value loader and a local loader over
 * three properties files. initializeFirebaseIfAllowed then runs the initializer built earlier,
 * gated on stored consent flags. The Context is kept for the builder's lifetime and handed to the
 * properties loader and the Firebase initializer.
 */
package net.pelmetra.captainnathan;

import android.content.Context;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.logging.AndroidLoggerProvider;
import net.pelmetra.captainnathan.logging.LoggerMediator;
import net.pelmetra.captainnathan.platformspecific.IFirebaseInitializer;
import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsMediator;
import net.pelmetra.captainnathan.settings.AndroidConfigProvider;
import net.pelmetra.captainnathan.settings.AndroidLocalConfigValuesLoader;
import net.pelmetra.captainnathan.settings.AndroidPropertiesLoader;
import net.pelmetra.captainnathan.settings.FirebaseInitializer;
import net.pelmetra.captainnathan.settings.IAndroidConfigProvider;
import net.pelmetra.captainnathan.settings.ICorePrefsForAndroid;
import net.pelmetra.captainnathan.settings.RemoteConfigurationUpdater;
import net.pelmetra.captainnathan.settings.config.ConfigMediator;
import net.pelmetra.captainnathan.settings.config.ConfigValuesLoader;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

public abstract class AbstractActivityDependenciesBuilder {
    private final Context context;

    public AbstractActivityDependenciesBuilder(Context context) {
        this.context = context;
    }

    protected LoggerMediator createLoggerMediator() {
        AndroidLoggerProvider loggerProvider = new AndroidLoggerProvider();

        LoggerMediator loggers = new LoggerMediator();
        // The mediator starts empty and gets only the Android logger here, so any other logger
        // must be added by the caller.
        loggers.addLogger(loggerProvider.createLogger());

        return loggers;
    }

    protected IAndroidConfigProvider createAndroidConfigProvider(ApplicationLogger logger) {
        AndroidPropertiesLoader propertiesLoader = new AndroidPropertiesLoader(context);
        ConfigValuesLoader configValuesLoader = new ConfigValuesLoader(propertiesLoader);
        // The three files are passed in the order core, android, prices; how they are read and
        // combined is left to AndroidLocalConfigValuesLoader.
        AndroidLocalConfigValuesLoader localValuesLoader = new AndroidLocalConfigValuesLoader(configValuesLoader, "data/core.properties", "data/android.properties", "data/prices.properties");
        return new AndroidConfigProvider(localValuesLoader, logger);
    }

    protected IFirebaseInitializer createFirebaseInitializer(IAndroidConfigProvider androidConfigProvider, ConfigMediator configMediator, LoggerMediator loggers, AnalyticsMediator analyticsMediator) {
        // The updater is built from the same loggers and configMediator that FirebaseInitializer
        // receives, so both work on one mediator instance.
        RemoteConfigurationUpdater remoteConfigurationUpdater = new RemoteConfigurationUpdater(loggers, configMediator);
        return new FirebaseInitializer(context, androidConfigProvider, configMediator, remoteConfigurationUpdater, loggers, analyticsMediator);
    }

    protected void initializeFirebaseIfAllowed(ICorePrefsForAndroid prefs, IFirebaseInitializer firebaseInitializer) {
        // Both flags must be true; if either is false, initialize is not called, and this method
        // does not retry, so a later call is needed once both are set.
        boolean isAcceptedTermsAndAgeOfConsent = prefs.getBoolean(PrefsKey.IsUserOverAgeOfConsent) && prefs.getBoolean(PrefsKey.IsAcceptedTermsOfService);
        if (isAcceptedTermsAndAgeOfConsent) {
            firebaseInitializer.initialize();
        }
    }

}
