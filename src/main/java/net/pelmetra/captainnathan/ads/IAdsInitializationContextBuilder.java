/*
 * Source of the AdsInitializationContext that Ads reads once during initialization.
 */
package net.pelmetra.captainnathan.ads;

public interface IAdsInitializationContextBuilder {
    AdsInitializationContext createAdsInitializationContext();
}
