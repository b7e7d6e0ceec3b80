/*
 * Tests the launcher's BillingManager against the billing client. It covers price lookup, the
 * purchase flow, granting consumable crystal packs, acknowledging the remove-ads item, pending
 * purchases and error alerts. setUp resets the client's store, builds the launcher, then
 * statically mocks CNGame so getPurchasesCallback returns a real PurchasesCallback. That callback
 * is wired to a mocked result updater, dialog stage and screen manager. The manager posts its
 * results to the launcher's runnable queue, so tests call runPosted before checking grants and
 * messages. tearDown closes the static mock and resets the store again.
 */
package net.pelmetra.captainnathan.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.data.save.IUserResultUpdater;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.platformspecific.PurchasesCallback;
import net.pelmetra.captainnathan.screens.CNScreen;
import net.pelmetra.captainnathan.screens.ScreenManager;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's BillingManager over the billing stand-in, which takes no payment: a purchase
 * exists only where a test gives one to the store. What the manager posts to the render thread
 * goes to a PurchasesCallback, as in CNGame, over a mocked save and dialog stage.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private AndroidLauncher launcher;
    private BillingManager billing;
    /**
     * Receives the currency grants and saves that delivered purchases cause.
     */
    private final IUserResultUpdater resultUpdater = mock(IUserResultUpdater.class);
    /**
     * Receives the purchase messages that posted work builds.
     */
    private final IDialogStage dialogStage = mock(IDialogStage.class);
    private MockedStatic<CNGame> game;

    @Before
    public void setUp() {
        BillingClient.resetForTest();
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        billing = (BillingManager) CNGame.getAndroid().getBillingManager();
        // The screen manager returns a mock screen, so a callback that asks for the current screen
        // gets an object and not null.
        ScreenManager screens = mock(ScreenManager.class);
        CNScreen screen = mock(CNScreen.class);
        when(screens.getCurrentScreen()).thenReturn(screen);
        PurchasesCallback callback = new PurchasesCallback(resultUpdater, dialogStage, screens);
        // Only getPurchasesCallback is stubbed, and getAndroid and the rest stay real. The mock is
        // opened after the manager has been fetched.
        game = mockStatic(CNGame.class, org.mockito.Mockito.CALLS_REAL_METHODS);
        game.when(CNGame::getPurchasesCallback).thenReturn(callback);
    }

    @After
    public void tearDown() {
        game.close();
        BillingClient.resetForTest();
    }

    /** Runs what was posted to the render thread. */
    private void runPosted() {
        // The queue is copied and cleared before running, so a runnable that posts again waits for
        // the next runPosted call.
        Array<Runnable> posted = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable runnable : posted) {
            runnable.run();
        }
    }

    private String lastAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown yet, so assertions can compare against the
        // result directly.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static Purchase purchase(PurchaseSku sku, int state, String token) {
        // The order id is built from the token, so token t1 gives order-t1. The token is what is
        // delivered again in the duplicate-delivery case.
        return new Purchase(sku.toString(), state, "order-" + token, token);
    }

    @Test
    public void purchaseFlowWithoutPaymentStaysUnpaid() {
        // No products in the store: the details refresh fails with error 101.
        billing.startPurchase(PurchaseSku.PURCHASE_CRYSTALS_10);
        // The failure shows the default billing error with the response code appended, and no
        // billing overlay is left showing.
        assertEquals(launcher.getString(R.string.billing_default_error) + 101, lastAlert());
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());
        // No price has been fetched yet, so getPrice falls back to the Buy label.
        assertEquals(launcher.getString(R.string.buy), billing.getPrice(PurchaseSku.PURCHASE_CRYSTALS_10));

        // With the product listed, its price is stored and the flow starts, but ends unpaid
        // (cancelled): no alert, nothing granted.
        BillingClient.addSkuDetailsForTest(new SkuDetails(PurchaseSku.PURCHASE_CRYSTALS_10.toString(), 1_460_000, "eur"));
        // Counts the dialogs shown so far, so the check below proves that this second attempt
        // added none.
        int alerts = ShadowDialog.getShownDialogs().size();
        billing.startPurchase(PurchaseSku.PURCHASE_CRYSTALS_10);
        // Running the posted work would let any grant or message reach the callback; the checks
        // below show none does.
        runPosted();
        // The price comes from the listed details: 1,460,000 micros divided by one million is
        // 1.46, followed by the currency code in upper case.
        assertEquals("1.46 EUR", billing.getPrice(PurchaseSku.PURCHASE_CRYSTALS_10));
        assertEquals(alerts, ShadowDialog.getShownDialogs().size());
        verify(resultUpdater, never()).addCurrency(anyInt());
        // A cancelled flow leaves the product unblocked, so it can be bought again.
        assertFalse(billing.isPurchaseBlocked(PurchaseSku.PURCHASE_CRYSTALS_10));
    }

    @Test
    public void crystalPackIsGrantedOnceAndConsumed() {
        Purchase purchase = purchase(PurchaseSku.PURCHASE_CRYSTALS_100, Purchase.PurchaseState.PURCHASED, "t1");
        BillingClient.addPurchaseForTest(purchase);
        // The refresh picks up the purchase from the store, but the grant itself runs only when
        // runPosted executes the posted work.
        billing.updatePricesAndPurchases();
        runPosted();
        // The 100-crystal pack adds 100 currency, saves, and shows a message with the same amount.
        verify(resultUpdater).addCurrency(100);
        verify(resultUpdater).save();
        verify(dialogStage).createCrystalsPurchasedMessage(100);
        // Consumed: gone from the store and buyable again.
        assertFalse(billing.isPurchaseBlocked(PurchaseSku.PURCHASE_CRYSTALS_100));
        assertTrue(BillingClient.newBuilder(launcher).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertFalse(billing.isUserOwnsItem(PurchaseSku.PURCHASE_CRYSTALS_100));

        // The same token delivered again is not granted twice.
        BillingClient.addPurchaseForTest(purchase);
        billing.updatePricesAndPurchases();
        runPosted();
        // verify without a count means exactly once, so this passes only if the second delivery
        // added no currency.
        verify(resultUpdater).addCurrency(anyInt());
    }

    @Test
    public void removeAdsIsAcknowledgedAndStaysOwned() {
        Purchase purchase = purchase(PurchaseSku.PURCHASE_REMOVE_ADS, Purchase.PurchaseState.PURCHASED, "t2");
        BillingClient.addPurchaseForTest(purchase);
        billing.updatePricesAndPurchases();
        runPosted();
        verify(dialogStage).createMessageFromBundle("thanks_for_removing_ads");
        verify(resultUpdater, never()).addCurrency(anyInt());
        // Remove-ads is acknowledged rather than consumed, so it stays owned and grants no
        // currency.
        assertTrue(purchase.isAcknowledged());
        assertTrue(billing.isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS));
        // Ownership is stored, so a new manager (next launch) still knows it.
        assertTrue(new BillingManager(launcher, mock(ApplicationLogger.class)).isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS));
    }

    @Test
    public void pendingPurchaseIsBlockedAndAlertedOnce() {
        BillingClient.addPurchaseForTest(purchase(PurchaseSku.PURCHASE_CRYSTALS_10, Purchase.PurchaseState.PENDING, "t3"));
        // Two refreshes deliver the same pending purchase twice; the single dialog shown below
        // proves the alert is raised only once.
        billing.updatePricesAndPurchases();
        billing.updatePricesAndPurchases();
        runPosted();
        List<?> shown = ShadowDialog.getShownDialogs();
        assertEquals(1, shown.size());
        assertEquals(launcher.getString(R.string.billing_pending_purchase), lastAlert());
        // The pending product is blocked and nothing is granted while its purchase is pending.
        assertTrue(billing.isPurchaseBlocked(PurchaseSku.PURCHASE_CRYSTALS_10));
        verify(resultUpdater, never()).addCurrency(anyInt());
    }

    @Test
    public void failedPurchaseAlertsByResponseCode() {
        // A user cancel is silent, and the billing overlay is taken down.
        launcher.showProgressBar(AndroidLauncher.LOADING_CODE_BILLING_REQUEST);
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());

        String notSupported = launcher.getString(R.string.billing_error_not_supported);
        // BILLING_UNAVAILABLE and FEATURE_NOT_SUPPORTED share the not-supported message.
        // SERVICE_UNAVAILABLE falls into the default message with its response code appended.
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), null);
        assertEquals(notSupported, lastAlert());
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE), null);
        assertEquals(launcher.getString(R.string.billing_default_error) + BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, lastAlert());
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null);
        assertEquals(notSupported, lastAlert());
    }
}
