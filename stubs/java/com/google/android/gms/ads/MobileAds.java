// Stand-in for AdMob's MobileAds: the SDK set-up, which has nothing to start here and completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }

    public static void initialize(Context context) {
    }
}
