package net.pelmetra.captainnathan.ads.admob;

import com.google.android.gms.ads.RequestConfiguration;

import net.pelmetra.captainnathan.ads.AdsInitializationContext;
import net.pelmetra.captainnathan.ads.MaxAdContentRating;
import net.pelmetra.captainnathan.settings.AndroidConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

/**
 * Helper for creating AdMob specific objects used in provider initialization
 */
public class AdMobInitializationHelper implements IAdMobInitializationHelper {
    private final IAppConfiguration config;

    /**
     * Creates instance of AdMobInitializationHelper
     *
     * @param config - instance of IAppConfiguration
     */
    public AdMobInitializationHelper(IAppConfiguration config) {
        this.config = config;
    }

    /**
     * Creates AdMobIds object
     *
     * @param context - ads initialization context
     * @return - created AdMobIds object
     */
    @Override
    public AdMobIds createAdMobIds(AdsInitializationContext context) {
        // Test mode reads the Test* config keys and normal mode the live keys, so both ids always
        // come from the same set.
        if (context.isTestMode()) {
            return new AdMobIds(
                    config.getString(AndroidConfigKey.TestAdMobInterstitialAdId.toString()),
                    config.getString(AndroidConfigKey.TestAdMobRewardedAdId.toString()));
        } else {
            return new AdMobIds(
                    config.getString(AndroidConfigKey.AdMobInterstitialAdId.toString()),
                    config.getString(AndroidConfigKey.AdMobRewardedAdId.toString()));
        }
    }

    /**
     * Creates AdMob RequestConfiguration
     *
     * @param context - ads initialization context
     * @return - created request configuration
     */
    @Override
    public RequestConfiguration createRequestConfig(AdsInitializationContext context) {
        // Booleans map to the SDK's int tags, true to 1 and false to 0. Only these two values are
        // ever passed, never an unspecified one.
        int tagForChildDirectedTreatment = context.isTagForChildDirectedTreatment() ? 1 : 0;
        int tagForUnderAgeOfConsent = context.isTagForUnderAgeOfConsent() ? 1 : 0;
        String maxAdContentRating = convertAdContentRating(context.getMaxAdContentRating());
        //noinspection deprecation
        return new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setMaxAdContentRating(maxAdContentRating)
                .build();
    }

    /**
     * Converts MaxAdContentRating to AdMob version
     *
     * @param contentRating - cross-platform MaxAdContentRating
     * @return - AdMob version of MaxAdContentRating
     */
    private String convertAdContentRating(MaxAdContentRating contentRating) {
        // G is also the default branch, so any other enum value falls back to the most restrictive
        // rating. A null rating throws NullPointerException at the switch.
        switch (contentRating) {
            case G:
            default:
                return RequestConfiguration.MAX_AD_CONTENT_RATING_G;
            case PG:
                return RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
            case T:
                return RequestConfiguration.MAX_AD_CONTENT_RATING_T;
            case MA:
                return RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
        }
    }
}
