// Stand-in for AdMob's AdMobAdapter: only its class names the network whose extras an ad request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
