/*
 * Enumerates the configuration keys for app settings: contact and policy links, the rate-us launch
 * count, ad rewards and frequency, ad unlock points, and age thresholds.
 */
package net.pelmetra.captainnathan.settings.config;

public enum ConfigKey {

    CountOfAppLaunchesToShowRateUs,

    // General
    BhEmail,
    BhWebPageUrl,
    PrivacyPolicyUrl,
    TermsOfServiceUrl,

    // Ads
    VideoRewardDelayMs,
    RewardForWatchingVideoAd,
    RewardForLikeOnFacebookBhPage,

    AdsFrequencyMode,
    AdsFrequencyLevels,
    LaunchLevelsForAdsFrequency,

    PackToUnlockAds,
    LevelToUnlockAds,


    AgeOfConsent,
    AgeForMAContentRating,
    AgeForTContentRating,
    AgeForPGContentRating
}
