/*
 * Implements IAndroid for runs without the Android platform. It builds one anonymous object per
 * service when the DummyAndroid is created, and every getter returns that same object. Each
 * service ignores its calls and gives fixed answers: offline, signed out, nothing owned, nothing
 * blocked, a debug build on a test device, and Firebase already initialized. The literal "NOT
 * ANDROID" is returned wherever a string is asked for, such as the version name and every price.
 */
package net.pelmetra.captainnathan.platformspecific;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.ads.IAdsProvider;
import net.pelmetra.captainnathan.ads.IAdsProviderBuilder;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.platformspecific.analytics.DummyAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.utils.functional.IAction;

public class DummyAndroid implements IAndroid {

    /**
     * The void actions of this helper do nothing. Its queries answer isOnline false, isDebugBuild
     * true and isTestDevice true, so code that branches on them sees an offline debug test device.
     */
    private final IAndroidHelper androidHelper = new IAndroidHelper() {

        @Override
        public void openGooglePlay() {

        }

        @Override
        public void openWebsite(String website) {

        }

        @Override
        public String getVersionName() {
            return "NOT ANDROID";
        }

        @Override
        public boolean isOnline() {
            return false;
        }

        @Override
        public void showToast(String message) {

        }

        @Override
        public void openContactsActivity() {

        }

        @Override
        public void openBHFacebook() {

        }

        @Override
        public void openBHDeveloperPage() {

        }

        @Override
        public boolean isDebugBuild() {
            return true;
        }

        @Override
        public void setLanguage(String language) {

        }

        @Override
        public void hide() {

        }

        @Override
        public boolean isTestDevice() {
            return true;
        }
    };

    /**
     * These ads calls have no effect; showRewardedVideoAd never runs successfulWatchAction, so any
     * reward tied to that callback is not granted.
     */
    private final IAdsProvider adsProvider = new IAdsProvider() {
        @Override
        public void showInterstitialAd() {
            // This method does nothing in this implementation
        }

        @Override
        public void loadInterstitialAd() {
            // This method does nothing in this implementation
        }

        @Override
        public void loadRewardedVideoAd() {
            // This method does nothing in this implementation
        }

        @Override
        public void showRewardedVideoAd(IAction successfulWatchAction) {
            // This method does nothing in this implementation
        }

        @Override
        public void setPersonalisedAds(boolean enabled) {
            // This method does nothing in this implementation
        }
    };

    /**
     * Scores submitted here are discarded, and no leaderboard is shown.
     */
    private final IPSLeaderboardHandler leaderboardHandler = new IPSLeaderboardHandler() {
        @Override
        public void submitScore(int score) {
            // This method does nothing here
        }

        @Override
        public void showLeaderboard() {
            // This method does nothing here
        }
    };

    /**
     * Shows no saved-games screen and does not store the CNSave it is given, so this class keeps
     * no save data.
     */
    private final IPSSaveHandler saveHandler = new IPSSaveHandler() {
        @Override
        public void showSavedGamesUI() {
            // This method does nothing here
        }

        @Override
        public void save(CNSave data, String description) {
            // This method does nothing here
        }
    };

    /**
     * Every achievement call is ignored, including initialize, so the ID map passed to it is not
     * stored.
     */
    private final IPSAchievementsHandler achievementsHandler = new IPSAchievementsHandler() {
        @Override
        public void showAchievements() {
            // This method is empty here
        }

        @Override
        public void unlockAchievement(int achievement) {
            // This method is empty here
        }

        @Override
        public void incrementAchievement(String achievementId, int value) {
            // This method is empty here
        }

        @Override
        public void incrementScoreAchievements(int score) {
            // This method is empty here
        }

        @Override
        public void incrementCurrencyAchievements(int currency) {
            // This method is empty here
        }

        @Override
        public void unlockFirstPurchaseAchievement() {
            // This method is empty here
        }

        @Override
        public void unlockFirstAbilityAchievement() {
            // This method is empty here
        }

        @Override
        public void unlockPackAchievement(LevelPack pack) {
            // This method is empty here
        }

        @Override
        public void checkSkinAchievements(IntMap<CNSkin> allSkins) {
            // This method is empty here
        }

        @Override
        public void initialize(IntMap<String> achievementsIdsMap) {
            // This method is empty here
        }
    };

    /**
     * The sign-in actions do nothing and isSignedIn always answers false, so this handler never
     * reports a signed-in player.
     */
    private final IPSSignInHandler signInHandler = new IPSSignInHandler() {
        @Override
        public void silentAutoSignIn() {

        }

        @Override
        public void signIn() {

        }

        @Override
        public void signOut() {

        }

        @Override
        public void enableAutoSignIn(boolean autoSignIn) {

        }

        @Override
        public boolean isSignedIn() {
            return false;
        }
    };

    /**
     * Nothing is owned or blocked here: isUserOwnsItem and isPurchaseBlocked return false for any
     * sku, startPurchase starts nothing, and getPrice returns "NOT ANDROID" for every sku.
     */
    private final IBillingManager billingManager = new IBillingManager() {
        @Override
        public boolean isUserOwnsItem(PurchaseSku sku) {
            return false;
        }

        @Override
        public void startPurchase(PurchaseSku sku) {

        }

        @Override
        public void updatePricesAndPurchases() {

        }

        @Override
        public String getPrice(PurchaseSku sku) {
            return "NOT ANDROID";
        }

        @Override
        public boolean isPurchaseBlocked(PurchaseSku sku) {
            return false;
        }
    };

    private final IAnalytics analytics = new DummyAnalytics();

    /**
     * Ignores the context it is given and returns the single adsProvider above, so every provider
     * it builds is that same no-op instance.
     */
    private final IAdsProviderBuilder adsProviderBuilder = context -> adsProvider;

    /**
     * isInitialized always returns true. With this initializer,
     * FirebaseState.isInitializationNotAllowedOrFinished is therefore true, and
     * initializeBasedOnReceivedConsents returns before calling initialize, whatever consents were
     * given.
     */
    private final IFirebaseInitializer firebaseInitializer = new IFirebaseInitializer() {
        @Override
        public void initialize() {
            // This method is empty in this class
        }

        @Override
        public boolean isInitialized() {
            return true;
        }
    };

    /**
     * Each getter returns the field built at construction, so repeated calls give the same
     * instance.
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

    @Override
    public IAnalytics getAnalytics() {
        return analytics;
    }

}
