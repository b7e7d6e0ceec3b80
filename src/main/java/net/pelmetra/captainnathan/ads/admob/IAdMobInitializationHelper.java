package net.pelmetra.captainnathan.ads.admob;

import com.google.android.gms.ads.RequestConfiguration;

import net.pelmetra.captainnathan.ads.AdsInitializationContext;

/**
 * Interface for helper for creating AdMob specific objects used in provider initialization
 */
public interface IAdMobInitializationHelper {
    /**
     * Creates AdMobIds object
     *
     * @param context - ads initialization context
     * @return - created AdMobIds object
     */
    AdMobIds createAdMobIds(AdsInitializationContext context);

    /**
     * Creates AdMob RequestConfiguration
     *
     * @param context - ads initialization context
     * @return - created request configuration
     */
    RequestConfiguration createRequestConfig(AdsInitializationContext context);
}
