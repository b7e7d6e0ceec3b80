/*
 * Tests Ads as CNGame.createAdsHandler assembles it, using the Android side of a real
 * AndroidLauncher built by Robolectric. After the launcher is set up, CNGame.getAndroid() and
 * CNGame.getConfig() supply its billing manager, helper, ads provider builder and configuration;
 * the user result, offline popup and reward action are mocks. Every InterstitialAd built while a
 * test runs is intercepted but keeps its real methods, so tests can check its ad unit id, its load
 * requests and its show calls. Each scenario calls initializeBasedOnReceivedConsents before
 * loading or showing. BillingClient's test data is cleared before and after every test, so
 * purchases never carry over.
 */
package net.pelmetra.captainnathan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ads.availability.InterstitialAdsAvailability;
import net.pelmetra.captainnathan.ads.availability.frequency.AdsFrequencyHandlerProvider;
import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.platformspecific.legal.LegalPrefs;
import net.pelmetra.captainnathan.settings.prefs.CNPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.ui.popups.IPopup;
import net.pelmetra.captainnathan.utils.functional.IAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Ads as CNGame.createAdsHandler joins them, over the AdMob provider, helper and billing manager
 * that AndroidLauncher builds. The AdMob and billing stand-ins stand in for the services.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The ad unit ids setAdUnitId is expected to receive: the first on an ordinary device, the
     * second on a test device or for a super user.
     */
    private static final String LIVE_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000001";
    private static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    private AndroidLauncher launcher;
    private IPreferencesHandler prefs;
    private LegalPrefs legalPrefs;
    private final IUserResult userResult = mock(IUserResult.class);
    private final IPopup offlinePopup = mock(IPopup.class);
    private final IAction reward = mock(IAction.class);
    private MockedConstruction<InterstitialAd> interstitials;

    @Before
    public void setUp() {
        BillingClient.resetForTest();
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Gdx.app exists once the launcher is set up; this wraps the same preference store that
        // LegalPrefs and the frequency handler read.
        prefs = new CNPreferencesHandler(Gdx.app.getPreferences(CNGame.PREFS_NAME));
        legalPrefs = new LegalPrefs(prefs, CNGame.getConfig(), mock(ApplicationLogger.class));
        // Ads start after the age gate, which always stores a rating.
        legalPrefs.saveAgeGateResult(30);
        // CALLS_REAL_METHODS keeps each constructed interstitial working as the real class while
        // Mockito records its calls; interception lasts until close() in tearDown.
        interstitials = mockConstruction(InterstitialAd.class, Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS));
    }

    @After
    public void tearDown() {
        // Construction mocking must be closed, or it would still intercept InterstitialAd in later
        // tests on this thread.
        interstitials.close();
        BillingClient.resetForTest();
    }

    /** What CNGame.createAdsHandler builds, with the launcher's Android side. */
    private Ads createAds() {
        IAndroid android = CNGame.getAndroid();
        // The frequency handler is built from the preferences and userResult as they stand now, so
        // each createAds call sees the current stubs.
        InterstitialAdsAvailability availability = new InterstitialAdsAvailability(android.getBillingManager(), userResult,
                CNGame.getConfig(), new AdsFrequencyHandlerProvider(CNGame.getConfig(), userResult, prefs).createAdsFrequencyHandler());
        return new Ads(new AdsInitializationContextBuilder(android.getHelper(), legalPrefs, prefs), android.getAdsProviderBuilder(),
                availability, android.getHelper(), offlinePopup, reward, mock(ApplicationLogger.class));
    }

    private InterstitialAd lastInterstitial() {
        // The newest constructed interstitial; throws IndexOutOfBoundsException if none was built.
        return interstitials.constructed().get(interstitials.constructed().size() - 1);
    }

    private AdRequest lastInterstitialRequest() {
        ArgumentCaptor<AdRequest> request = ArgumentCaptor.forClass(AdRequest.class);
        // getValue returns the last captured request, i.e. the most recent loadAd call.
        verify(lastInterstitial(), Mockito.atLeastOnce()).loadAd(request.capture());
        return request.getValue();
    }

    @Test
    public void initialisationFollowsAgeConsentAndTestSettings() {
        ArgumentCaptor<RequestConfiguration> config = ArgumentCaptor.forClass(RequestConfiguration.class);
        try (MockedStatic<MobileAds> mobileAds = mockStatic(MobileAds.class)) {
            // A ten-year-old: child-directed and under-age tags, rating PG, never personalised, live ids.
            legalPrefs.saveAgeGateResult(10);
            legalPrefs.saveAdsPersonalizationAnswer(true);
            Ads ads = createAds();
            ads.initializeBasedOnReceivedConsents();
            ads.loadInterstitialAd();
            // MobileAds is statically mocked, so setRequestConfiguration only records its
            // argument.
            mobileAds.verify(() -> MobileAds.setRequestConfiguration(config.capture()));
            assertEquals(1, config.getValue().getTagForChildDirectedTreatment());
            assertEquals(1, config.getValue().getTagForUnderAgeOfConsent());
            assertEquals("PG", config.getValue().getMaxAdContentRating());
            verify(lastInterstitial()).setAdUnitId(LIVE_INTERSTITIAL);
            // The AdMob extra "npa" set to "1" asks for non-personalised ads; under-age users get
            // it even after accepting personalisation.
            assertEquals("1", lastInterstitialRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

            // An adult who accepted the terms and personalisation, on a test device: personalised test ads.
            legalPrefs.saveAgeGateResult(30);
            legalPrefs.saveUserAcceptanceOfTos();
            // This settings value marks a test device, which switches to the test unit id.
            Settings.System.putString(launcher.getContentResolver(), "firebase.test.lab", "true");
            ads = createAds();
            ads.initializeBasedOnReceivedConsents();
            ads.loadInterstitialAd();
            // The static mock counts across the whole test, so this second configuration makes two
            // calls, and getValue is the newest.
            mobileAds.verify(() -> MobileAds.setRequestConfiguration(config.capture()), times(2));
            assertEquals(0, config.getValue().getTagForChildDirectedTreatment());
            assertEquals(0, config.getValue().getTagForUnderAgeOfConsent());
            assertEquals("MA", config.getValue().getMaxAdContentRating());
            verify(lastInterstitial()).setAdUnitId(TEST_INTERSTITIAL);
            // Without the extra, the request stays personalised.
            assertNull(lastInterstitialRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

            // Personalisation declined on an ordinary device, but a super user: test ads, not personalised.
            legalPrefs.saveAdsPersonalizationAnswer(false);
            Settings.System.putString(launcher.getContentResolver(), "firebase.test.lab", "false");
            // The super-user flag alone also selects the test unit id, while the declined answer
            // still adds "npa".
            prefs.enableSuperUser(true);
            ads = createAds();
            ads.initializeBasedOnReceivedConsents();
            ads.loadInterstitialAd();
            verify(lastInterstitial()).setAdUnitId(TEST_INTERSTITIAL);
            assertEquals("1", lastInterstitialRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }

    @Test
    public void interstitialsShowByFrequencyUntilAdsAreRemoved() {
        // Shipped config: Mixed mode, levels 5,4,3, launch levels 3,10, unlocked at pack 0 level 3.
        // No launches counted (5) and pack 1 open (4) give a frequency of 4.
        when(userResult.isPackOpen(1)).thenReturn(true);
        when(userResult.isLevelOpen(0, 3)).thenReturn(true);
        Ads ads = createAds();
        ads.showInterstitialAd();
        ads.initializeBasedOnReceivedConsents();
        ads.loadInterstitialAd();
        InterstitialAd interstitial = lastInterstitial();

        // The counter starts one below the frequency: the 2nd request shows, then every 4th.
        for (int request = 1; request <= 6; request++) {
            ads.showInterstitialAd();
            // Traced with frequency 4: requests 1 shows nothing, 2 to 5 give one show (at 2), and
            // 6 gives the second, so shows fall four requests apart.
            verify(interstitial, times(request < 2 ? 0 : request < 6 ? 1 : 2)).show();
        }

        // Before the unlocking level is open, no request shows an ad.
        when(userResult.isLevelOpen(0, 3)).thenReturn(false);
        // Eight requests, twice the frequency, still add no show while level 3 of pack 0 is
        // closed.
        for (int request = 0; request < 8; request++) {
            ads.showInterstitialAd();
        }
        verify(interstitial, times(2)).show();

        // Owning remove-ads stops both loading and showing.
        when(userResult.isLevelOpen(0, 3)).thenReturn(true);
        BillingClient.addPurchaseForTest(new Purchase(PurchaseSku.PURCHASE_REMOVE_ADS.toString(), Purchase.PurchaseState.PURCHASED, "order", "token"));
        // The billing manager refreshes from the store so that it owns remove-ads before the new
        // Ads is built.
        CNGame.getAndroid().getBillingManager().updatePricesAndPurchases();
        ads = createAds();
        ads.initializeBasedOnReceivedConsents();
        ads.loadInterstitialAd();
        for (int request = 0; request < 8; request++) {
            ads.showInterstitialAd();
        }
        // Ads built after the purchase neither request nor show an interstitial, whatever the
        // level state.
        verify(lastInterstitial(), never()).loadAd(any());
        verify(lastInterstitial(), never()).show();
    }

    @Test
    public void rewardedVideoRewardsOnlyAWatchedAd() {
        Ads ads = createAds();
        // Not initialised yet: nothing happens.
        ads.showRewardedVideoAd();
        verify(offlinePopup, never()).show();
        ads.initializeBasedOnReceivedConsents();

        // Offline: the offline popup instead of the ad, and no reward.
        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ads.showRewardedVideoAd();
        verify(offlinePopup).show();
        verify(reward, never()).execute();

        // Online without a loaded ad: it loads behind the overlay, shows and rewards once.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ads.showRewardedVideoAd();
        verify(reward, times(1)).execute();
        // The loading overlay is cleared once the ad has shown.
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());

        // A preloaded ad (a new object, as a shown one is used up) shows at once and rewards once more.
        ads.loadRewardedVideoAd();
        ads.showRewardedVideoAd();
        verify(reward, times(2)).execute();
    }
}
