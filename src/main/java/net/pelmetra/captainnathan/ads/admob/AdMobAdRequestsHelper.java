package net.pelmetra.captainnathan.ads.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Creates AdMob ad requests.
 */
public class AdMobAdRequestsHelper implements IAdMobAdRequestsHelper {
    private static final String NON_PERSONALIZED_ADS_KEY = "npa";
    private static final String ENABLE_VALUE = "1";

    /**
     * Creates ad request
     *
     * @param isPersonalisedAdsEnabled - whether personalized ads are enabled
     * @return - created ad request
     */
    @Override
    public AdRequest createAdRequest(boolean isPersonalisedAdsEnabled) {
        Bundle extras = new Bundle();
        // The npa extra is added only when personalization is off. Otherwise the bundle stays
        // empty, so the request carries no extra keys for the adapter.
        if (!isPersonalisedAdsEnabled) {
            extras.putString(NON_PERSONALIZED_ADS_KEY, ENABLE_VALUE);
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
