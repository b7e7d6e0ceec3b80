package net.pelmetra.captainnathan.settings;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.pelmetra.captainnathan.analytics.FirebaseAnalyticsWrapper;
import net.pelmetra.captainnathan.logging.CrashlyticsLogger;
import net.pelmetra.captainnathan.logging.ILoggersHandler;
import net.pelmetra.captainnathan.platformspecific.IFirebaseInitializer;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalyticsHandler;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.config.IConfigHandler;

/**
 * Class responsible for Firebase services initialization.
 */
public class FirebaseInitializer implements IFirebaseInitializer {
    private final Context context;
    private final IAndroidConfigProvider configProvider;
    private final IConfigHandler configHandler;
    private final IRemoteConfigurationUpdater remoteConfigUpdater;
    private final ILoggersHandler loggersHandler;
    private final IAnalyticsHandler analyticsHandler;
    /**
     * Set once and never reset. It guards against setting up the services twice.
     */
    private boolean isInitializationStarted;
    /**
     * Written only from the remote config completion callback.
     */
    private boolean isRemoteConfigInitialized;

    /**
     * Creates an instance of {@link FirebaseInitializer}
     *
     * @param context             Application's context
     * @param configProvider      Provider to use
     * @param configHandler       Handler where initialized config will be set
     * @param remoteConfigUpdater Class responsible for remote config fetch and activation
     * @param loggersHandler      Handler to which Crashlytics logger will be added
     * @param analyticsHandler    Handler to which Firebase Analytics will be added
     */
    public FirebaseInitializer(Context context,
                               IAndroidConfigProvider configProvider,
                               IConfigHandler configHandler,
                               IRemoteConfigurationUpdater remoteConfigUpdater,
                               ILoggersHandler loggersHandler,
                               IAnalyticsHandler analyticsHandler) {
        this.context = context;
        this.configProvider = configProvider;
        this.configHandler = configHandler;
        this.remoteConfigUpdater = remoteConfigUpdater;
        this.loggersHandler = loggersHandler;
        this.analyticsHandler = analyticsHandler;
        isInitializationStarted = false;
        isRemoteConfigInitialized = false;
    }

    /**
     * Initializes Firebase services.
     */
    @Override
    public void initialize() {
        // Repeat calls do nothing, even after completion, so loggers and analytics are never
        // registered twice.
        if (isInitializationStarted) return;

        // Set before the work starts, so a call made during initialization also returns early.
        isInitializationStarted = true;

        // Analytics and Crashlytics are set up synchronously before the asynchronous fetch starts.
        // They are in place even if the fetch never completes.
        initializeAnalytics();
        initializeCrashlytics();
        initializeRemoteConfig();
    }

    /**
     * Checks if Firebase services initialization is finished.
     *
     * @return True if Firebase initialization is finished
     */
    @Override
    public boolean isInitialized() {
        // Tracks only remote config. It becomes true once the updater's completion callback has
        // run, which the Android updater does on failure as well as on success.
        return isRemoteConfigInitialized;
    }

    private void initializeRemoteConfig() {
        remoteConfigUpdater.fetchAndActivateAsync(() -> {
            final IAppConfiguration config = configProvider.createConfigWithRemoteAndLocalSources();
            // Until this point configHandler keeps the config it held before. Remote values only
            // take effect here.
            configHandler.setConfig(config);

            // Set after setConfig, so isInitialized never reports true before the new config has
            // been handed over.
            isRemoteConfigInitialized = true;
        });
    }

    private void initializeAnalytics() {
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        analyticsHandler.setAnalytics(new FirebaseAnalyticsWrapper(firebaseAnalytics));
    }

    private void initializeCrashlytics() {
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        loggersHandler.addLogger(new CrashlyticsLogger(crashlytics));
    }
}
