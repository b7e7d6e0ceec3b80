/*
 * Holds the Android implementations of the platform services that the shared game code reaches
 * through IAndroid: ads, Firebase, billing, Play Services sign-in, saves, achievements,
 * leaderboards and analytics. Every field is set once by the package-private constructor, and each
 * getter returns that same instance on every call. The object does no work of its own, so any
 * setup or ordering of these services happens where they are built, not here.
 */
package net.pelmetra.captainnathan;

import net.pelmetra.captainnathan.ads.IAdsProviderBuilder;
import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.platformspecific.IAndroidHelper;
import net.pelmetra.captainnathan.platformspecific.IBillingManager;
import net.pelmetra.captainnathan.platformspecific.IFirebaseInitializer;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;
import net.pelmetra.captainnathan.platformspecific.IPSSaveHandler;
import net.pelmetra.captainnathan.platformspecific.IPSSignInHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.purchases.BillingManager;
import net.pelmetra.captainnathan.utils.CNAndroidHelper;

/**
 * Implementation of {@link IAndroid} interface.
 */
public class CNAndroid implements IAndroid {
    private final IAdsProviderBuilder adsProviderBuilder;
    private final IFirebaseInitializer firebaseInitializer;
    /**
     * Billing and the helper are stored with their concrete classes but are handed out only
     * through the IBillingManager and IAndroidHelper interfaces by their getters.
     */
    private final BillingManager billingManager;
    private final IPSSignInHandler signInHandler;
    private final IPSSaveHandler saveHandler;
    private final IPSAchievementsHandler achievementsHandler;
    private final IPSLeaderboardHandler leaderboardHandler;
    private final CNAndroidHelper androidHelper;
    private final IAnalytics analytics;

    /**
     * Package-private, so instances are made within this package, where
     * AndroidLauncherDependenciesBuilder supplies all nine collaborators; none is checked for null
     * here.
     */
    CNAndroid(IAdsProviderBuilder adsProviderBuilder, IFirebaseInitializer firebaseInitializer,
              BillingManager billingManager, IPSSignInHandler signInHandler, IPSSaveHandler saveHandler,
              IPSAchievementsHandler achievementsHandler, IPSLeaderboardHandler leaderboardHandler,
              CNAndroidHelper androidHelper, IAnalytics analytics) {
        this.adsProviderBuilder = adsProviderBuilder;
        this.firebaseInitializer = firebaseInitializer;
        this.billingManager = billingManager;
        this.signInHandler = signInHandler;
        this.saveHandler = saveHandler;
        this.achievementsHandler = achievementsHandler;
        this.leaderboardHandler = leaderboardHandler;
        this.androidHelper = androidHelper;
        this.analytics = analytics;
    }

    /**
     * Returns the concrete CNAndroidHelper widened to IAndroidHelper, the same object that carries
     * the social media handler given at build time.
     */
    @Override
    public IAndroidHelper getHelper() {
        return androidHelper;
    }

    @Override
    public IAdsProviderBuilder getAdsProviderBuilder() {
        return adsProviderBuilder;
    }

    @Override
    public IFirebaseInitializer getFirebaseInitializer() {
        return firebaseInitializer;
    }

    @Override
    public IPSLeaderboardHandler getLeaderboardHandler() {
        return leaderboardHandler;
    }

    @Override
    public IPSSaveHandler getSaveHandler() {
        return saveHandler;
    }

    @Override
    public IPSAchievementsHandler getAchievementsHandler() {
        return achievementsHandler;
    }

    @Override
    public IPSSignInHandler getSignInHandler() {
        return signInHandler;
    }

    @Override
    public IBillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Returns the analytics object given at construction, which the builder supplies as the
     * AnalyticsMediator it also shares with the sign-in handler and Firebase initializer.
     */
    @Override
    public IAnalytics getAnalytics() {
        return analytics;
    }
}
