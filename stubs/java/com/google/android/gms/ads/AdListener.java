// Stand-in for AdMob's AdListener: told when an interstitial ad closes.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
