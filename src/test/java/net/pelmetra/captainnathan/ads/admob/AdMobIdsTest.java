/*
 * Checks that the AdMobIds constructor stores each id and that each getter returns it unchanged.
 */
package net.pelmetra.captainnathan.ads.admob;

import org.junit.Assert;
import org.junit.Test;

public class AdMobIdsTest {

    @Test
    public void constructor_PropertiesSetCorrectly() {
        AdMobIds ids = new AdMobIds("Test 1", "Test 2");
        Assert.assertEquals("Test 1", ids.getInterstitialAdUnitId());
        Assert.assertEquals("Test 2", ids.getRewardAdUnitId());
    }
}
