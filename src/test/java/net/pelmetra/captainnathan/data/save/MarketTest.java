/*
 * Tests Market purchases against a UserResult backed by a CNSave whose fields the tests set
 * directly, with prices taken from a map handed to AndroidLocalConfiguration. Market checks the
 * balance and then applies changes through a UserResultUpdater whose collaborators are mocks; the
 * achievements and analytics mocks are kept so the tests can check what a purchase reports.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.translation.IBundleHelper;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;
import net.pelmetra.captainnathan.platformspecific.IPSSaveHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.SpendVirtualCurrencyEvent;
import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.Mockito;

import java.util.HashMap;
import java.util.Map;

public class MarketTest {
    private CNSave save;
    private UserResult userResult;
    private IPSAchievementsHandler achievements;
    private IAnalytics analytics;
    private Market market;

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() {
        // Keys are read by Market: ability_2 costs 30 per unit, and the first and second health
        // bonuses cost 10 and 20.
        Map<String, String> prices = new HashMap<>();
        prices.put("ability_2", "30");
        prices.put("hp_0", "10");
        prices.put("hp_1", "20");
        prices.put("ammo_0", "15");

        save = new CNSave();
        // UserResult reads the same save object, so setting save.currency in a test changes the
        // balance that Market sees.
        userResult = new UserResult(save, new IntMap<>());
        achievements = Mockito.mock(IPSAchievementsHandler.class);
        analytics = Mockito.mock(IAnalytics.class);
        UserResultUpdater updater = new UserResultUpdater(save, userResult, Mockito.mock(ISaveFileHandler.class),
                Mockito.mock(IPSSaveHandler.class), achievements, Mockito.mock(IPSLeaderboardHandler.class),
                Mockito.mock(IBundleHelper.class), analytics);
        market = new Market(userResult, updater, new AndroidLocalConfiguration(prices));
    }

    @Test
    public void planetIsBoughtOnlyWithEnoughCrystals() {
        save.currency = 40;

        // 40 crystals cannot pay 50: the balance, the pack state and both mocks stay untouched.
        Assert.assertFalse(market.purchaseLevelPack(1, 50));
        Assert.assertEquals(40, userResult.getCurrency());
        Assert.assertFalse(userResult.isPackPurchased(1));
        Mockito.verifyNoInteractions(achievements, analytics);

        save.currency = 50;

        // Exactly 50 is enough; the balance drops to 0, and the purchase unlocks the
        // first-purchase achievement and logs one SpendVirtualCurrencyEvent.
        Assert.assertTrue(market.purchaseLevelPack(1, 50));
        Assert.assertEquals(0, userResult.getCurrency());
        Assert.assertTrue(userResult.isPackPurchased(1));
        Mockito.verify(achievements).unlockFirstPurchaseAchievement();
        Mockito.verify(analytics).logEvent(ArgumentMatchers.any(SpendVirtualCurrencyEvent.class));
    }

    @Test
    public void abilitiesCostPerUnitUpToWhatTheBalanceAffords() {
        save.currency = 100;
        // The price comes from ability_2, so 30; 100 / 30 rounds down to 3 affordable units.
        int price = market.getAbilityPrice(2);

        Assert.assertEquals(3, market.getMaxAvailableCount(price));
        // Four units cost 120, more than 100, and a count of 0 is refused as well; neither changes
        // the ability count.
        Assert.assertFalse(market.purchaseAbility(2, 4, price));
        Assert.assertFalse(market.purchaseAbility(2, 0, price));
        Assert.assertEquals(0, userResult.getAbilityCount(2));

        // Three units cost 90, leaving 100 - 90 = 10.
        Assert.assertTrue(market.purchaseAbility(2, 3, price));
        Assert.assertEquals(3, userResult.getAbilityCount(2));
        Assert.assertEquals(10, userResult.getCurrency());
    }

    @Test
    public void bonusPriceFollowsTheBonusAlreadyBought() {
        save.currency = 30;

        // The first health bonus is bought at the hp_0 price of 10, leaving 20; the next health
        // price is then hp_1, 20, and character 0 has 4 health points.
        Assert.assertTrue(market.purchaseBonusHealthPoints(1, market.getPriceHP()));
        Assert.assertEquals(20, market.getPriceHP());
        Assert.assertEquals(4, userResult.getHP(0));
        // An ammo purchase quoted at 25 with 20 left is refused and changes neither the ammo nor
        // the balance.
        Assert.assertFalse(market.purchaseBonusAmmo(1, 25));
        Assert.assertEquals(4, userResult.getAmmo(0));
        Assert.assertEquals(20, userResult.getCurrency());
    }
}
