/*
 * Assembles the Android-side services of the game for an AndroidLauncher activity. build() creates
 * one logger mediator and one config mediator, hands them to each service that takes them, passes
 * the Firebase initializer to an inherited helper along with the stored preferences, and packs the
 * results into AndroidLauncherDependencies. The platform services are also bundled into a
 * CNAndroid, which holds the same sign-in and save handler instances as the returned dependencies.
 */
package net.pelmetra.captainnathan;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.ads.IAdsProviderBuilder;
import net.pelmetra.captainnathan.ads.admob.AdMobAdsProviderBuilder;
import net.pelmetra.captainnathan.ads.admob.AdMobInitializationHelper;
import net.pelmetra.captainnathan.logging.LoggerMediator;
import net.pelmetra.captainnathan.platformspecific.IFirebaseInitializer;
import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsMediator;
import net.pelmetra.captainnathan.platformspecific.analytics.DummyAnalytics;
import net.pelmetra.captainnathan.playservices.PSAchievementsHandler;
import net.pelmetra.captainnathan.playservices.PSLeaderboardHandler;
import net.pelmetra.captainnathan.playservices.PSSaveHandler;
import net.pelmetra.captainnathan.playservices.PSSignInHandler;
import net.pelmetra.captainnathan.purchases.BillingManager;
import net.pelmetra.captainnathan.settings.CorePrefsForAndroid;
import net.pelmetra.captainnathan.settings.IAndroidConfigProvider;
import net.pelmetra.captainnathan.settings.config.ConfigMediator;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.CNAndroidHelper;
import net.pelmetra.captainnathan.utils.CNBroadcastReceiver;
import net.pelmetra.captainnathan.utils.SocialMediaHandler;

/**
 * Builder of {@link AndroidLauncherDependencies}.
 */
public class AndroidLauncherDependenciesBuilder extends AbstractActivityDependenciesBuilder {

    /**
     * Kept with its concrete AndroidLauncher type because the Play Services handlers, billing,
     * social media and ad builders below all take the launcher itself.
     */
    private final AndroidLauncher app;

    AndroidLauncherDependenciesBuilder(AndroidLauncher app) {
        super(app);
        this.app = app;
    }

    /**
     * Builds {@link AndroidLauncherDependencies}
     * @return instance of {@link AndroidLauncherDependencies}
     */
    public AndroidLauncherDependencies build() {
        // Created first because most objects built afterward, starting with the config provider,
        // take it as a constructor argument.
        LoggerMediator loggerMediator = createLoggerMediator();
        IAndroidConfigProvider configProvider = createAndroidConfigProvider(loggerMediator);
        // Configuration comes from the local source here, and this mediator feeds the Firebase
        // initializer, the ad builder and the social media handler, so it must exist before them.
        ConfigMediator configMediator = new ConfigMediator(configProvider.createConfigWithLocalSource());
        CorePrefsForAndroid corePrefs = new CorePrefsForAndroid(app);

        // Starts with a DummyAnalytics, and this one mediator instance is shared with the Firebase
        // initializer, the sign-in handler and CNAndroid.
        AnalyticsMediator analyticsMediator = new AnalyticsMediator(new DummyAnalytics());
        IFirebaseInitializer firebaseInitializer = createFirebaseInitializer(configProvider, configMediator,
                loggerMediator, analyticsMediator);
        // The inherited helper receives the stored core preferences together with the initializer,
        // so the preferences must already be built at this point.
        initializeFirebaseIfAllowed(corePrefs, firebaseInitializer);

        IAdsProviderBuilder adsProviderBuilder = createBuilderOfAdsProvider(configMediator, loggerMediator);
        PSSignInHandler signInHandler = new PSSignInHandler(app, loggerMediator, analyticsMediator);
        PSSaveHandler saveHandler = new PSSaveHandler(app, loggerMediator);
        PSAchievementsHandler achievementsHandler = new PSAchievementsHandler(app, loggerMediator);
        PSLeaderboardHandler leaderboardHandler = new PSLeaderboardHandler(app, loggerMediator);
        BillingManager billingManager = new BillingManager(app, loggerMediator);
        SocialMediaHandler socialMediaHandler = new SocialMediaHandler(app, configMediator, loggerMediator);
        CNAndroidHelper androidHelper = new CNAndroidHelper(app, socialMediaHandler, loggerMediator);
        CNAndroid cnAndroid = new CNAndroid(adsProviderBuilder, firebaseInitializer, billingManager, signInHandler,
                saveHandler, achievementsHandler, leaderboardHandler, androidHelper, analyticsMediator);

        CNBroadcastReceiver broadcastReceiver = new CNBroadcastReceiver();

        // signInHandler and saveHandler go both here and into cnAndroid, so both paths reach the
        // same instances.
        return new AndroidLauncherDependencies(loggerMediator, configMediator, signInHandler, saveHandler,
                cnAndroid, broadcastReceiver, corePrefs);
    }

    /**
     * The config mediator arrives typed as IAppConfiguration and the logger mediator as a libGDX
     * ApplicationLogger; only the AdMob helper reads the configuration.
     */
    private IAdsProviderBuilder createBuilderOfAdsProvider(IAppConfiguration configuration, ApplicationLogger logger) {
        AdMobInitializationHelper helper = new AdMobInitializationHelper(configuration);
        return new AdMobAdsProviderBuilder(app, helper, logger);
    }
}
