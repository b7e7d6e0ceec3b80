package net.pelmetra.captainnathan.ads.admob;

import com.badlogic.gdx.ApplicationLogger;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.ads.AdsInitializationContext;
import net.pelmetra.captainnathan.ads.IAdsProvider;
import net.pelmetra.captainnathan.ads.IAdsProviderBuilder;

/**
 * Builder for creating instance of AdMobAdsProvider
 */
public class AdMobAdsProviderBuilder implements IAdsProviderBuilder {
    private final AndroidLauncher app;
    private final IAdMobInitializationHelper helper;
    private final ApplicationLogger logger;

    /**
     * Creates a new AdMobAdsProviderBuilder
     *
     * @param app - instance of AndroidLauncher
     * @param helper - instance of AdMobAdsInitializationHelper
     * @param logger - instance of ApplicationLogger
     */
    public AdMobAdsProviderBuilder(AndroidLauncher app, IAdMobInitializationHelper helper, ApplicationLogger logger) {
        this.app = app;
        this.helper = helper;
        this.logger = logger;
    }

    /**
     * Creates and initializes instance of AdMobAdsProvider
     *
     * @param context - ads initialization context
     * @return - created instance of AdMobAdsProvider
     */
    @Override
    public IAdsProvider createAdsProvider(AdsInitializationContext context) {
        logger.log("CN", "(AdMob) Creating AdMobAdsProvider" + " with context: " + context.toString());
        // initializeSdk only posts the work, so the ids and ad objects below may be created before
        // MobileAds.initialize has run.
        initializeSdk(context);
        AdMobIds ids = helper.createAdMobIds(context);
        InterstitialAd interstitialAd = createInterstitialAdInstance(ids);
        RewardedAd rewardedAd = createRewardedAdInstance(ids);
        // Personalization starts from the context and can be changed later through
        // setPersonalisedAds. The request helper is created here rather than passed in.
        return new AdMobAdsProvider(
                app,
                new AdMobAdRequestsHelper(),
                interstitialAd,
                rewardedAd,
                ids.getRewardAdUnitId(),
                context.isPersonalized(),
                logger);
    }

    /**
     * Initializes AdMob SDK
     *
     * @param context - ads initialization context
     */
    private void initializeSdk(AdsInitializationContext context) {
        app.runOnUiThread(() -> {
            // The request configuration is set before initialize, so the child-directed,
            // consent-age and rating tags are in place when the SDK starts.
            MobileAds.setRequestConfiguration(helper.createRequestConfig(context));
            MobileAds.initialize(app);
        });
    }

    /**
     * Creates interstitial ad instance
     *
     * @param ids - AdMob ids to use
     * @return - created interstitial ad instance
     */
    private InterstitialAd createInterstitialAdInstance(AdMobIds ids) {
        // Each instance has a fixed ad unit id. The helper chooses test or live ids from the
        // context.
        InterstitialAd interstitialAd = new InterstitialAd(app);
        interstitialAd.setAdUnitId(ids.getInterstitialAdUnitId());
        return interstitialAd;
    }

    /**
     * Creates rewarded video ad instance
     *
     * @param ids - AdMob ids to use
     * @return - created rewarded video ad instance
     */
    private RewardedAd createRewardedAdInstance(AdMobIds ids) {
        return new RewardedAd(app, ids.getRewardAdUnitId());
    }
}
