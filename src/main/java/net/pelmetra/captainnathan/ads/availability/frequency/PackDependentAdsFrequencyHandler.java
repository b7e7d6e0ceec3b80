/*
 * Picks an ad frequency from how far the player has progressed through consecutively opened packs.
 */
package net.pelmetra.captainnathan.ads.availability.frequency;

import net.pelmetra.captainnathan.data.save.IUserResult;

public class PackDependentAdsFrequencyHandler implements IAdsFrequencyHandler {

    private IUserResult userResult;
    private int[] frequencyLevels;

    PackDependentAdsFrequencyHandler(IUserResult userResult, int[] frequencyLevels) {
        this.userResult = userResult;
        this.frequencyLevels = frequencyLevels;
    }

    public int getAdsFrequency() {
        int frequency = frequencyLevels[0];

        // isPackOpen is asked about packs 1, 2 and so on, each selecting frequencyLevels[i]. The
        // scan stops at the first closed pack, so open packs after a gap never count.
        for (int i = 1; i < frequencyLevels.length; i++) {
            if (userResult.isPackOpen(i)) {
                frequency = frequencyLevels[i];
            }
            else {
                break;
            }
        }

        return frequency;
    }
}
