/*
 * Decides whether an interstitial ad may be loaded or shown. Loading needs only that the
 * remove-ads purchase is not owned. Showing also needs a configured pack and level to be open, and
 * needs the internal counter to have passed the frequency reported by the frequency handler.
 * Callers move the counter with incrementCounter and resetCounter, and the handler supplies the
 * threshold it is compared against.
 */
package net.pelmetra.captainnathan.ads.availability;

import net.pelmetra.captainnathan.ads.availability.frequency.IAdsFrequencyHandler;
import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.platformspecific.IBillingManager;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

public class InterstitialAdsAvailability implements IInterstitialAdsAvailability {

    private final IBillingManager billingManager;
    private final IUserResult userResult;
    private final IAppConfiguration config;
    private final IAdsFrequencyHandler frequencyHandler;
    private int adsCounter;

    public InterstitialAdsAvailability(IBillingManager billingManager, IUserResult userResult, IAppConfiguration config, IAdsFrequencyHandler frequencyHandler) {
        this.billingManager = billingManager;
        this.userResult = userResult;
        this.config = config;
        this.frequencyHandler = frequencyHandler;
        // Starts one below the frequency, so the first show needs two increments; with frequency 3
        // the counter starts at 2 and must reach 4.
        adsCounter = frequencyHandler.getAdsFrequency() - 1;
    }

    public boolean areAdsAvailableToShow() {
        return areAdsNotRemoved() && isLevelOpen() && isCounterReady();
    }

    public boolean areAdsCanBeLoaded() {
        return areAdsNotRemoved();
    }

    public void incrementCounter() {
        adsCounter++;
    }

    public void resetCounter() {
        // Resets to 1, not 0: with frequency 3 the counter then needs three increments, to 4,
        // before showing again.
        adsCounter = 1;
    }

    private boolean areAdsNotRemoved() {
        return !billingManager.isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS);
    }

    private boolean isLevelOpen() {
        int packToUnlock = config.getInteger(ConfigKey.PackToUnlockAds.toString());
        int levelToUnlock = config.getInteger(ConfigKey.LevelToUnlockAds.toString());
        return userResult.isLevelOpen(packToUnlock, levelToUnlock);
    }

    private boolean isCounterReady() {
        // The frequency is re-read on each call, so a change in launch count or opened packs moves
        // the threshold without rebuilding this object.
        return adsCounter > frequencyHandler.getAdsFrequency();
    }
}
