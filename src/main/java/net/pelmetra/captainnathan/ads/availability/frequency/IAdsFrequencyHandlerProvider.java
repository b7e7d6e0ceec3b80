package net.pelmetra.captainnathan.ads.availability.frequency;

public interface IAdsFrequencyHandlerProvider {

    /**
     * Builds a handler according to the configured AdsFrequencyMode.
     */
    IAdsFrequencyHandler createAdsFrequencyHandler();
}
