/*
 * Tests AdMobInitializationHelper against a mocked configuration. Two tests check that the
 * context's last constructor argument (the test-mode flag) decides which pair of configuration
 * keys supplies the ad unit ids. Four tests check that the two consent flags become 1 or 0 and
 * that each content rating becomes the matching SDK rating string. Each test builds its own
 * context, so the tests share only the fresh mock and helper made in setUp.
 */
package net.pelmetra.captainnathan.ads.admob;

import com.google.android.gms.ads.RequestConfiguration;

import net.pelmetra.captainnathan.ads.AdsInitializationContext;
import net.pelmetra.captainnathan.ads.MaxAdContentRating;
import net.pelmetra.captainnathan.settings.AndroidConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

public class AdMobInitializationHelperTest {
    /**
     * A new mock is made before every test, so stubs from one test never carry over into another.
     */
    private IAppConfiguration configMock;
    private AdMobInitializationHelper helper;

    @Before
    public void setUp() {
        configMock = Mockito.mock(IAppConfiguration.class);
        helper = new AdMobInitializationHelper(configMock);
    }

    @Test
    public void createAdMobIds_NormalMode_LiveIds() {
        // Only the live keys are stubbed, and an unstubbed getString on a Mockito mock returns
        // null, so reading the test-mode keys instead would fail the asserts below.
        Mockito.when(configMock.getString(AndroidConfigKey.AdMobInterstitialAdId.toString())).thenReturn("Test 1");
        Mockito.when(configMock.getString(AndroidConfigKey.AdMobRewardedAdId.toString())).thenReturn("Test 2");

        // The last argument is false, so createAdMobIds takes its live-id branch; the rating and
        // the other flags play no part in choosing ids.
        AdsInitializationContext context = new AdsInitializationContext(
                true, true, false, MaxAdContentRating.T,false);

        AdMobIds ids = helper.createAdMobIds(context);

        Assert.assertEquals("Test 1", ids.getInterstitialAdUnitId());
        Assert.assertEquals("Test 2", ids.getRewardAdUnitId());
    }

    @Test
    public void createAdMobIds_TestMode_TestIds() {
        // This mirrors the previous test: only the test-mode keys are stubbed, and the live keys
        // would yield null.
        Mockito.when(configMock.getString(AndroidConfigKey.TestAdMobInterstitialAdId.toString())).thenReturn("Test 1");
        Mockito.when(configMock.getString(AndroidConfigKey.TestAdMobRewardedAdId.toString())).thenReturn("Test 2");

        AdsInitializationContext context = new AdsInitializationContext(
                true, true, false, MaxAdContentRating.T,true);

        AdMobIds ids = helper.createAdMobIds(context);

        Assert.assertEquals("Test 1", ids.getInterstitialAdUnitId());
        Assert.assertEquals("Test 2", ids.getRewardAdUnitId());
    }

    @Test
    public void createRequestConfig_FirstSetOfParams_ConvertedCorrectly() {
        // The first two flags are true, so both tags are expected to be 1, and the rating T should
        // map to the string "T".
        AdsInitializationContext context = new AdsInitializationContext(
                true, true, false, MaxAdContentRating.T,false);

        RequestConfiguration configuration = helper.createRequestConfig(context);

        Assert.assertEquals(1, configuration.getTagForChildDirectedTreatment());
        Assert.assertEquals(1, configuration.getTagForUnderAgeOfConsent());
        //noinspection SpellCheckingInspection
        Assert.assertEquals("T", configuration.getMaxAdContentRating());
    }

    @Test
    public void createRequestConfig_SecondSetOfParams_ConvertedCorrectly() {
        // Both tags are false, which exercises the 0 side of each ternary in createRequestConfig.
        AdsInitializationContext context = new AdsInitializationContext(
                false, false, true, MaxAdContentRating.PG,false);

        RequestConfiguration configuration = helper.createRequestConfig(context);

        Assert.assertEquals(0, configuration.getTagForChildDirectedTreatment());
        Assert.assertEquals(0, configuration.getTagForUnderAgeOfConsent());
        //noinspection SpellCheckingInspection
        Assert.assertEquals("PG", configuration.getMaxAdContentRating());
    }

    @Test
    public void createRequestConfig_ThirdSetOfParams_ConvertedCorrectly() {
        // With child-directed false and under-age true, a swap of the two tags in the helper would
        // fail here.
        AdsInitializationContext context = new AdsInitializationContext(
                false, true, true, MaxAdContentRating.MA,false);

        RequestConfiguration configuration = helper.createRequestConfig(context);

        Assert.assertEquals(0, configuration.getTagForChildDirectedTreatment());
        Assert.assertEquals(1, configuration.getTagForUnderAgeOfConsent());
        //noinspection SpellCheckingInspection
        Assert.assertEquals("MA", configuration.getMaxAdContentRating());
    }

    @Test
    public void createRequestConfig_FourthetOfParams_ConvertedCorrectly() {
        // This is the reverse mix of the previous test. G shares its return with the switch's
        // default branch, so this assert cannot tell the two apart.
        AdsInitializationContext context = new AdsInitializationContext(
                true, false, true, MaxAdContentRating.G,false);

        RequestConfiguration configuration = helper.createRequestConfig(context);

        Assert.assertEquals(1, configuration.getTagForChildDirectedTreatment());
        Assert.assertEquals(0, configuration.getTagForUnderAgeOfConsent());
        Assert.assertEquals("G", configuration.getMaxAdContentRating());
    }
}
