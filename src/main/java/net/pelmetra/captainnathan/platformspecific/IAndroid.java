/*
 * Gives access to each platform service through its own getter: helper, ads provider builder,
 * Firebase initializer, leaderboard, save, achievements and sign-in handlers, billing and
 * analytics.
 */
package net.pelmetra.captainnathan.platformspecific;

import net.pelmetra.captainnathan.ads.IAdsProviderBuilder;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;

public interface IAndroid {

    IAndroidHelper getHelper();

    IAdsProviderBuilder getAdsProviderBuilder();

    IFirebaseInitializer getFirebaseInitializer();

    IPSLeaderboardHandler getLeaderboardHandler();

    IPSSaveHandler getSaveHandler();

    IPSAchievementsHandler getAchievementsHandler();

    IPSSignInHandler getSignInHandler();

    IBillingManager getBillingManager();

    IAnalytics getAnalytics();

}
