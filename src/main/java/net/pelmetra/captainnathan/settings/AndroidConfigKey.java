package net.pelmetra.captainnathan.settings;

/**
 * Strong-typed keys for both {@link android.content.res.AssetManager} based settings and
 * Firebase Remote Config based settings.
 *
 * A unit test compares the keys in here with the
 * keys in the data/android.properties file.
 */
public enum AndroidConfigKey {
    /**
     * Constant names are used through toString() as property keys. Renaming a constant changes the
     * key that is looked up, and every key must exist in data/android.properties.
     */
    AdsPlatform,
    MinimumConfigFetchIntervalInSeconds,
    ConfigFetchTimeoutInSeconds,
    FacebookAppUrl,
    FacebookUrl,
    TwitterAppUrl,
    TwitterAndroidPackage,
    TwitterUrl,
    VKAppUrl,
    VKUrl,
    YoutubeAndroidPackage,
    YoutubeUrl,
    InstagramAppUrl,
    InstagramAndroidPackage,
    InstagramUrl,

    // AdMob
    AdMobInterstitialAdId,
    AdMobRewardedAdId,

    // Test AdMob ad unit's
    TestAdMobInterstitialAdId,
    TestAdMobRewardedAdId
}
