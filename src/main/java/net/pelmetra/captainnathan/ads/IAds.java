/*
 * Ad operations exposed to callers; Ads implements them and rejects the last five until
 * initialization.
 */
package net.pelmetra.captainnathan.ads;

public interface IAds {
    void initializeBasedOnReceivedConsents();
    boolean isInitialized();
    void setPersonalisedAds(boolean value);
    void loadInterstitialAd();
    void showInterstitialAd();
    void loadRewardedVideoAd();
    void showRewardedVideoAd();
}
