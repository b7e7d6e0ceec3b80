/*
 * Combines the launch-based and pack-based frequencies by taking the smaller of the two on each
 * call.
 */
package net.pelmetra.captainnathan.ads.availability.frequency;

public class MixedAdsFrequencyHandler implements IAdsFrequencyHandler {

    private LaunchDependentAdsFrequencyHandler launchDependentAdsFrequencyProvider;
    private PackDependentAdsFrequencyHandler packDependentAdsFrequencyProvider;

    MixedAdsFrequencyHandler(LaunchDependentAdsFrequencyHandler launchDependentAdsFrequencyProvider,
                             PackDependentAdsFrequencyHandler packDependentAdsFrequencyProvider) {
        this.launchDependentAdsFrequencyProvider = launchDependentAdsFrequencyProvider;
        this.packDependentAdsFrequencyProvider = packDependentAdsFrequencyProvider;
    }

    public int getAdsFrequency() {
        int launchFrequency = launchDependentAdsFrequencyProvider.getAdsFrequency();
        int packFrequency = packDependentAdsFrequencyProvider.getAdsFrequency();
        // Works like Math.min: launch 4 and pack 2 gives 2. A smaller value lowers the counter
        // threshold, so ads become eligible more often.
        return launchFrequency >= packFrequency ? packFrequency : launchFrequency;
    }
}
