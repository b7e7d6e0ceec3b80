/*
 * Drives the game's menu on Android through the AndroidGame rule, with billing data put into
 * BillingClient before game.start so the menu's show handles it. The helpers find scene2d actors
 * by text, bundle key or style and tap them, and frame() renders once. The tests check currency,
 * ownership and the dialog stage's messages after the market and settings buttons are tapped.
 */
package net.pelmetra.captainnathan.androidui;

import static net.pelmetra.captainnathan.androidui.AndroidGame.button;
import static net.pelmetra.captainnathan.androidui.AndroidGame.label;
import static net.pelmetra.captainnathan.androidui.AndroidGame.save;
import static net.pelmetra.captainnathan.androidui.AndroidGame.styled;
import static net.pelmetra.captainnathan.androidui.AndroidGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The market's and the settings' billing buttons over the store stand-in, which takes no payment:
 * crystals and ad removal come only from a purchase that the test puts in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidBillingUiTest {
    @Rule
    public final AndroidGame game = new AndroidGame();

    @Test
    public void storePurchaseGivesCrystalsOnceAndABuyFromTheMarketIsUnpaid() {
        // Prices are given in micros: 990_000 shows as "0.99 EUR" and 4_490_000 as "4.49 EUR" on
        // the market buttons.
        BillingClient.addSkuDetailsForTest(new SkuDetails("crystals_1", 990_000, "eur"));
        BillingClient.addSkuDetailsForTest(new SkuDetails("crystals_2", 4_490_000, "eur"));
        // A purchase already in the store is granted when the menu shows, so the tests start from
        // save(0) and see 50 crystals.
        BillingClient.addPurchaseForTest(new Purchase("crystals_2", Purchase.PurchaseState.PURCHASED, "order-1", "token-1"));
        MenuScreenUI menu = game.start(save(0));
        DialogStage dialogs = CNGame.getDialogStage();

        // The menu's show granted and consumed the purchase.
        assertEquals(50, CNGame.getUserResult().getCurrency());
        assertNotNull(label(dialogs, "YOU BOUGHT 50 CRYSTALS!"));
        // Closes the purchase message before the market is opened.
        game.tap(dialogs, button(dialogs, "OK"));

        game.tap(menu, styled(menu, "market"));
        assertNotNull(button(menu, "4.49 EUR"));
        // The store holds no purchase for crystals_1, so this tap leaves the currency unchanged,
        // shows no purchase message and clears the loading code.
        game.tap(menu, button(menu, "0.99 EUR"));

        assertEquals(50, CNGame.getUserResult().getCurrency());
        assertNull(label(dialogs, "YOU BOUGHT 10 CRYSTALS!"));
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, game.launcher().getLoadingCode());
    }

    @Test
    public void removeAdsWithoutAProductInTheStoreFailsWithItsCode() {
        MenuScreenUI menu = game.start(save(0));
        game.tap(menu, styled(menu, "settings"));

        game.tap(menu, button(menu, text("remove_ads")));
        // One more frame adds the failure dialog to the stage.
        game.frame();

        // With no remove_ads product in the store, the purchase fails with code 101 and nothing
        // becomes owned.
        assertNotNull(label(CNGame.getDialogStage(), "PURCHASE FAILED. ERROR CODE: 101"));
        assertFalse(CNGame.getAndroid().getBillingManager().isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS));
    }

    @Test
    public void removeAdsPurchaseFromTheStoreIsOwnedAndShownBought() {
        BillingClient.addPurchaseForTest(new Purchase("remove_ads", Purchase.PurchaseState.PURCHASED, "order-2", "token-2"));
        MenuScreenUI menu = game.start(save(0));

        assertNotNull(label(CNGame.getDialogStage(), text("thanks_for_removing_ads")));
        assertTrue(CNGame.getAndroid().getBillingManager().isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS));
        game.tap(menu, styled(menu, "settings"));
        Button removeAds = button(menu, text("purchased_remove_ads"));
        // Once remove-ads is owned, the settings show it as purchased with its button disabled.
        assertTrue(removeAds.isDisabled());
    }
}
