/*
 * Contract for deciding whether interstitial ads may load or show, with a counter to space them
 * out.
 */
package net.pelmetra.captainnathan.ads.availability;

public interface IInterstitialAdsAvailability {

    boolean areAdsAvailableToShow();

    boolean areAdsCanBeLoaded();

    void incrementCounter();

    void resetCounter();
}
