package net.pelmetra.captainnathan.ads.admob;

/**
 * Container for holding AdMob ids
 */
class AdMobIds {
    /**
     * An immutable pair of ad unit ids. Values are kept exactly as the config returns them, with
     * no null or empty check.
     */
    private final String interstitialAdUnitId;
    private final String rewardAdUnitId;

    /**
     * Creates a new instance of AdMobIds
     *
     * @param interstitialAdUnitId - interstitial ad id
     * @param rewardAdUnitId - reward video ad id
     */
    AdMobIds(String interstitialAdUnitId, String rewardAdUnitId) {
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardAdUnitId = rewardAdUnitId;
    }

    /**
     * Returns interstitial ad id
     *
     * @return - interstitial ad id
     */
    String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }

    /**
     * Returns reward video ad id
     *
     * @return - reward video ad id
     */
    String getRewardAdUnitId() {
        return rewardAdUnitId;
    }
}
