/*
 * Completes an ability purchase for the quantity the updater reports and the price set through
 * PurchaseDialog. The ability bars are refreshed and results saved only when the market reports
 * success, and the dialog is hidden either way.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import net.pelmetra.captainnathan.CNGame;

public class ConfirmPurchaseAbilityDialog extends PurchaseDialog {
    private int abilityID;

    public ConfirmPurchaseAbilityDialog(int abilityID) {
        this.abilityID = abilityID;
    }

    @Override
    protected void apply() {
        int count = updater.getCount();
        if (CNGame.getMarket().purchaseAbility(abilityID, count, price)) {
            menuScreenUI.updateAbilityBars(abilityID);
            CNGame.getResultUpdater().save();
        }
        CNGame.getDialogStage().hideDialog();
    }

    @Override
    protected void cancel() {
        CNGame.getDialogStage().hideDialog();
    }
}
