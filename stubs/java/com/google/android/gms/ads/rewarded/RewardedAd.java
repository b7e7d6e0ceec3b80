// Stand-in for AdMob's RewardedAd: loads at once; when shown it opens, rewards the user and closes at once.
// Like the real object it is used once: after a show, it loads no other ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    /** The error code a show gets when no ad is loaded. */
    private static final int ERROR_CODE_NOT_READY = 2;
    /** The error code a load gets once the ad has been shown. */
    private static final int ERROR_CODE_USED = 0;

    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        if (shown) {
            callback.onRewardedAdFailedToLoad(ERROR_CODE_USED);
            return;
        }
        loaded = true;
        callback.onRewardedAdLoaded();
    }

    /** A loaded ad is used up, and with it this object. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
            return;
        }
        loaded = false;
        shown = true;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
