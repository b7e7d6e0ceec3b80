/*
 * Gates every ad operation behind a one-time initialization. initializeBasedOnReceivedConsents
 * builds an AdsInitializationContext and passes it to the provider builder. Until that happens,
 * every other operation logs an error and returns without effect. Interstitial loads are filtered
 * by the availability object, and interstitial shows are rate-limited through its counter.
 * Rewarded videos need the network: when offline, a popup is shown instead.
 */
package net.pelmetra.captainnathan.ads;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.ads.availability.IInterstitialAdsAvailability;
import net.pelmetra.captainnathan.platformspecific.INetworkState;
import net.pelmetra.captainnathan.ui.popups.IPopup;
import net.pelmetra.captainnathan.utils.functional.IAction;

public class Ads implements IAds {
    private final IAdsInitializationContextBuilder contextBuilder;
    private final IAdsProviderBuilder providerBuilder;
    private final IInterstitialAdsAvailability interstitialAdsAvailability;
    private final INetworkState networkState;
    private final IPopup popupOnOffline;
    private final IAction rewardCallback;
    private final ApplicationLogger logger;

    /**
     * Null until initialization; isInitialized is the guard every method checks before touching
     * it.
     */
    private IAdsProvider adsProvider;
    private boolean isInitialized;


    public Ads(
            IAdsInitializationContextBuilder contextBuilder,
            IAdsProviderBuilder providerBuilder,
            IInterstitialAdsAvailability interstitialAdsAvailability,
            INetworkState networkState,
            IPopup popupOnOffline,
            IAction rewardCallback,
            ApplicationLogger logger) {
        this.contextBuilder = contextBuilder;
        this.providerBuilder = providerBuilder;
        this.interstitialAdsAvailability = interstitialAdsAvailability;
        this.networkState = networkState;
        this.popupOnOffline = popupOnOffline;
        this.rewardCallback = rewardCallback;
        this.logger = logger;

        isInitialized = false;
    }

    @Override
    public void initializeBasedOnReceivedConsents() {
        // Repeated calls return early, so the provider is created at most once and a second call
        // never rebuilds it.
        if (isInitialized) {
            logger.log("CN", "Ads are already initialized");
            return;
        }

        logger.log("CN", "Initializing ads");
        // The context is read at this moment, so it reflects the consent state at the first call.
        AdsInitializationContext adsInitializationContext =
                contextBuilder.createAdsInitializationContext();
        adsProvider = providerBuilder.createAdsProvider(adsInitializationContext);
        isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void setPersonalisedAds(boolean value) {
        if (!isInitialized) {
            logger.error("CN", "Ads are not initialized, can't set personalization to: " + value);
            return;
        }

        adsProvider.setPersonalisedAds(value);
    }

    @Override
    public void loadInterstitialAd() {
        if (!isInitialized) {
            logger.error("CN", "Ads are not initialized, can't load interstitial");
            return;
        }

        if (interstitialAdsAvailability.areAdsCanBeLoaded()) {
            adsProvider.loadInterstitialAd();
        }
    }

    @Override
    public void showInterstitialAd() {
        if (!isInitialized) {
            logger.error("CN", "Ads are not initialized, can't show interstitial");
            return;
        }

        // Every show request counts, even one that ends up showing nothing. The counter is reset
        // only after an ad is shown, so availability decides from the number of requests since the
        // last shown interstitial.
        interstitialAdsAvailability.incrementCounter();

        if (interstitialAdsAvailability.areAdsAvailableToShow()) {
            adsProvider.showInterstitialAd();
            interstitialAdsAvailability.resetCounter();
        }
    }

    @Override
    public void loadRewardedVideoAd() {
        if (!isInitialized) {
            logger.error("CN", "Ads are not initialized, can't load rewarded");
            return;
        }

        adsProvider.loadRewardedVideoAd();
    }

    @Override
    public void showRewardedVideoAd() {
        if (!isInitialized) {
            logger.error("CN", "Ads are not initialized, can't show rewarded");
            return;
        }

        // When offline, the provider is never called and the reward callback is not passed on.
        if (!networkState.isOnline()) {
            popupOnOffline.show();
            return;
        }

        // The provider receives the callback and decides when to run it.
        adsProvider.showRewardedVideoAd(rewardCallback);
    }
}
