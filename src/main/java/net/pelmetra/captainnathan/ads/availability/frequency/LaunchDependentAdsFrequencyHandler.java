/*
 * Picks an ad frequency from the stored app launch count by stepping through configured launch
 * thresholds.
 */
package net.pelmetra.captainnathan.ads.availability.frequency;

import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

public class LaunchDependentAdsFrequencyHandler implements IAdsFrequencyHandler {

    private IPreferencesHandler prefsHandler;
    private int[] launchLevels;
    private int[] frequencyLevels;

    LaunchDependentAdsFrequencyHandler(IPreferencesHandler prefsHandler, int[] launchLevels, int[] frequencyLevels) {
        this.prefsHandler = prefsHandler;
        this.launchLevels = launchLevels;
        this.frequencyLevels = frequencyLevels;
    }

    public int getAdsFrequency() {
        int launchCount = prefsHandler.getInteger(PrefsKey.CountOfAppLaunches);
        int frequency = frequencyLevels[0];

        // launchLevels[i] gates frequencyLevels[i + 1], and the last threshold exceeded wins. With
        // 7 launches, thresholds {3, 10} and frequencies {5, 3, 2}, the result is 3. Extra entries
        // in either array are ignored.
        for (int i = 0; i < launchLevels.length && i + 1 < frequencyLevels.length; i++) {
            if (launchCount > launchLevels[i]) {
                frequency = frequencyLevels[i + 1];
            }
        }

        return frequency;
    }
}
