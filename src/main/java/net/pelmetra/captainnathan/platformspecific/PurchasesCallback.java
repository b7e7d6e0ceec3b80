/*
 * Reacts to finished purchases and to purchase UI refreshes. A crystals pack adds its crystal
 * count to the user's currency, saves the result and shows a crystals message, while remove-ads
 * only shows a thank-you message from the bundle. updateUI forwards the sku to the menu screen's
 * UI only when that screen is the current one.
 */
package net.pelmetra.captainnathan.platformspecific;

import net.pelmetra.captainnathan.data.save.IUserResultUpdater;
import net.pelmetra.captainnathan.screens.CNScreen;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.screens.ScreenManager;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;

public class PurchasesCallback implements IPurchasesCallback {

    private final IUserResultUpdater resultUpdater;
    private final IDialogStage dialogStage;
    private final ScreenManager screenManager;

    public PurchasesCallback(IUserResultUpdater resultUpdater, IDialogStage dialogStage, ScreenManager screenManager) {
        this.resultUpdater = resultUpdater;
        this.dialogStage = dialogStage;
        this.screenManager = screenManager;
    }

    @Override
    public void skuPurchased(PurchaseSku sku) {
        // The amount comes from the constant, not from the sku string: PURCHASE_CRYSTALS_250,
        // whose sku is "crystals_4", adds 250. Remove-ads changes no currency here.
        switch (sku) {
            case PURCHASE_REMOVE_ADS:
                dialogStage.createMessageFromBundle("thanks_for_removing_ads");
                break;
            case PURCHASE_CRYSTALS_10:
                updateCurrencyAndInformUser(10);
                break;
            case PURCHASE_CRYSTALS_50:
                updateCurrencyAndInformUser(50);
                break;
            case PURCHASE_CRYSTALS_100:
                updateCurrencyAndInformUser(100);
                break;
            case PURCHASE_CRYSTALS_250:
                updateCurrencyAndInformUser(250);
                break;
            case PURCHASE_CRYSTALS_500:
                updateCurrencyAndInformUser(500);
                break;
            case PURCHASE_CRYSTALS_1000:
                updateCurrencyAndInformUser(1000);
                break;
            default:
                break;
        }
    }

    /**
     * Currency is added before save so that the stored result already holds the new crystals; the
     * message then shows the same amount.
     */
    private void updateCurrencyAndInformUser(int amount) {
        resultUpdater.addCurrency(amount);
        resultUpdater.save();
        dialogStage.createCrystalsPurchasedMessage(amount);
    }

    @Override
    public void updateUI(PurchaseSku sku) {
        // Other screens get no update, and the cast below requires any screen with id 2 to be a
        // MenuScreen.
        CNScreen currentScreen = screenManager.getCurrentScreen();

        // screen id 2 is the menu screen
        if (currentScreen.getScreenID() == 2) {
            ((MenuScreen)currentScreen).getMenuScreenUI().updatePurchaseUI(sku);
        }
    }

}
