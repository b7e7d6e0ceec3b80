package net.pelmetra.captainnathan.ads.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * Interface for classes that create AdMob ad requests.
 */
public interface IAdMobAdRequestsHelper {
    /**
     * Creates ad request
     *
     * @param isPersonalisedAdsEnabled - whether personalized ads are enabled
     * @return - created ad request
     */
    AdRequest createAdRequest(boolean isPersonalisedAdsEnabled);
}
