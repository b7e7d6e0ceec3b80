package net.pelmetra.captainnathan.ads.admob;

import com.badlogic.gdx.ApplicationLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.ads.IAdsProvider;
import net.pelmetra.captainnathan.utils.functional.IAction;

/**
 * Provides AdMob ads.
 */
public class AdMobAdsProvider implements IAdsProvider {
    private final AndroidLauncher app;

    private final InterstitialAd interstitialAd;
    /** Not final: a rewarded ad object is used up once shown, so each close puts a new one here. */
    private RewardedAd rewardedAd;
    private final String rewardedAdUnitId;

    private final IAdMobAdRequestsHelper helper;

    /**
     * Not final because setPersonalisedAds changes it. Each later request reads the current value,
     * while an ad that is already loaded keeps the setting it was requested with.
     */
    private boolean isPersonalizedAdsEnabled;

    private final ApplicationLogger logger;

    /**
     * Creates a new instance of AdMobAdsProvider
     *
     * @param app                      - instance of AndroidLauncher
     * @param helper                   - instance of AdMobAdRequestsHelper
     * @param interstitialAd           - interstitial ad instance
     * @param rewardedAd               - rewarded ad instance
     * @param rewardedAdUnitId         - ad unit id of the rewarded ad, for its later instances
     * @param isPersonalizedAdsEnabled - whether personalized ads are enabled
     * @param logger                   - instance of ApplicationLogger
     */
    AdMobAdsProvider(
            AndroidLauncher app,
            IAdMobAdRequestsHelper helper,
            InterstitialAd interstitialAd,
            RewardedAd rewardedAd,
            String rewardedAdUnitId,
            boolean isPersonalizedAdsEnabled,
            ApplicationLogger logger) {
        this.app = app;
        this.helper = helper;
        this.interstitialAd = interstitialAd;
        this.rewardedAd = rewardedAd;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.isPersonalizedAdsEnabled = isPersonalizedAdsEnabled;
        this.logger = logger;

        // Reloads after every close, so the next showInterstitialAd finds a loaded ad without a
        // separate load call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
    }

    /**
     * Sets whether personalized ads are enabled
     *
     * @param personalizedAdsEnabled - whether personalized ads are enabled
     */
    @Override
    public void setPersonalisedAds(boolean personalizedAdsEnabled) {
        isPersonalizedAdsEnabled = personalizedAdsEnabled;
    }

    /**
     * Starts loading interstitial ad
     */
    @Override
    public void loadInterstitialAd() {
        // All ad work in this class is posted with runOnUiThread, so these methods can be called
        // from any thread.
        app.runOnUiThread(() -> {
            // Skips when offline, already loaded or mid-load, so repeated calls never start a
            // second interstitial request.
            if (app.isOnline() && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                logger.log("CN", "(AdMob) Loading interstitial ad");
                interstitialAd.loadAd(helper.createAdRequest(isPersonalizedAdsEnabled));
            }
        });
    }

    /**
     * Shows loaded interstitial ad
     */
    @Override
    public void showInterstitialAd() {
        app.runOnUiThread(() -> {
            // Does nothing when offline or when nothing is loaded. No load starts here; reloading
            // happens only via the close listener or loadInterstitialAd.
            if (app.isOnline() && interstitialAd.isLoaded()) {
                logger.log("CN", "(AdMob) Showing interstitial ad");
                interstitialAd.show();
            }
        });
    }

    /**
     * Start loading rewarded video ad
     */
    @Override
    public void loadRewardedVideoAd() {
        app.runOnUiThread(() -> {
            // Only the loaded state is checked, and the load result is ignored by the empty
            // callback.
            if (app.isOnline() && !rewardedAd.isLoaded()){
                logger.log("CN", "(AdMob) Loading of rewarded video ad");
                rewardedAd.loadAd(helper.createAdRequest(isPersonalizedAdsEnabled), new RewardedAdLoadCallback());
            }
        });
    }

    /**
     * Shows loaded rewarded video ad. If ad is not loaded, load it and show after load.
     * @param onRewardEarnedCallback -callback for getting reward
     */
    @Override
    public void showRewardedVideoAd(IAction onRewardEarnedCallback) {
        app.runOnUiThread(() -> {
            // There is no online check here. A loaded ad is shown at once; otherwise a load starts
            // behind a progress bar and the ad is shown from the load callback.
            if (rewardedAd.isLoaded()) {
                logger.log("CN", "(AdMob) Showing video ad");
                rewardedAd.show(app, new AdMobRewardedAdCallback(onRewardEarnedCallback));
            } else {
                logger.log("CN", "(AdMob) Loading of rewarded video ad on show request");
                // The callbacks hide the bar, and show the ad after loading, only while
                // getLoadingCode() still returns 0.
                app.showProgressBar(AndroidLauncher.LOADING_CODE_REWARDED_VIDEO);
                OnShowRewardedAdLoadCallback onShowRewardedAdLoadCallback = new OnShowRewardedAdLoadCallback(onRewardEarnedCallback);
                rewardedAd.loadAd(helper.createAdRequest(isPersonalizedAdsEnabled), onShowRewardedAdLoadCallback);
            }
        });
    }

    /**
     * Callback for getting rewards from video ad
     */
    private class AdMobRewardedAdCallback extends RewardedAdCallback {
        private IAction rewardEarnedCallback;

        private AdMobRewardedAdCallback(IAction rewardEarnedCallback) {
            this.rewardEarnedCallback = rewardEarnedCallback;
        }

        @Override
        public void onRewardedAdOpened() {
            // This also runs for ads that were shown at once, when this class never raised a bar.
            if (app.getLoadingCode() == AndroidLauncher.LOADING_CODE_REWARDED_VIDEO){
                app.hideProgressBar();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            logger.log("CN", "(AdMob) Rewarded ad closed");
            rewardedAd = new RewardedAd(app, rewardedAdUnitId);
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            logger.log("CN", "(AdMob) Rewarding user for watching rewarded ad");
            // This is the only place the reward is granted. Closing early, or failing to show,
            // never runs the callback.
            rewardEarnedCallback.execute();
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            logger.error("CN", "(AdMob) Failed to show reward ad, error code: " + errorCode);
        }
    }

    /**
     * Callback for loading rewarded video ad. When video successfully loaded, shows them.
     */
    private class OnShowRewardedAdLoadCallback extends RewardedAdLoadCallback {
        private IAction rewardEarnedCallback;

        private OnShowRewardedAdLoadCallback(IAction rewardEarnedCallback) {
            this.rewardEarnedCallback = rewardEarnedCallback;
        }

        @Override
        public void onRewardedAdLoaded() {
            logger.log("CN", "(AdMob) Rewarded video loaded");
            // If the loading code is no longer 0, the loaded ad is kept but not shown, and this
            // reward callback is dropped.
            if (app.getLoadingCode() == AndroidLauncher.LOADING_CODE_REWARDED_VIDEO) {
                logger.log("CN", "(AdMob) Rewarded video show after load");
                app.hideProgressBar();
                rewardedAd.show(app, new AdMobRewardedAdCallback(rewardEarnedCallback));
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            logger.error("CN", "(AdMob) Failed to load reward ad, error code: " + errorCode);
            // On failure the reward callback never runs; only the bar is hidden, under the same
            // loading code check.
            if (app.getLoadingCode() == AndroidLauncher.LOADING_CODE_REWARDED_VIDEO){
                app.hideProgressBar();
            }
        }
    }
}
