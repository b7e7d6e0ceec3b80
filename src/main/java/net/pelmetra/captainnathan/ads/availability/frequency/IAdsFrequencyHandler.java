package net.pelmetra.captainnathan.ads.availability.frequency;

public interface IAdsFrequencyHandler {

    /**
     * Returns the counter threshold. A smaller value means ads are shown more often.
     */
    int getAdsFrequency();
}
