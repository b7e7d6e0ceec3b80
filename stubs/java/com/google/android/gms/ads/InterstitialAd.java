// Stand-in for AdMob's InterstitialAd: loads at once and, when shown, closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loading finishes within loadAd, so an ad is never seen loading. */
    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** A loaded ad is used up: it closes at once and must be loaded again. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
