package net.pelmetra.captainnathan.ads;

/**
 * Creates concrete realization of {@link IAdsProvider}
 */
public interface IAdsProviderBuilder {
    /**
     * Ads calls this once, on first initialization, and keeps the returned provider.
     */
    IAdsProvider createAdsProvider(AdsInitializationContext adsInitializationContext);
}
