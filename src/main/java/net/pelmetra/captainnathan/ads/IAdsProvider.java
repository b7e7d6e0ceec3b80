/*
 * Ads forwards calls here only after its initialization check, and rewarded shows also only when
 * the device is online.
 */
package net.pelmetra.captainnathan.ads;

import net.pelmetra.captainnathan.utils.functional.IAction;

/**
 * Provides ads service API
 */
public interface IAdsProvider {
    void setPersonalisedAds(boolean value);
    void loadInterstitialAd();
    void showInterstitialAd();
    void loadRewardedVideoAd();
    void showRewardedVideoAd(IAction rewardCallback);
}
