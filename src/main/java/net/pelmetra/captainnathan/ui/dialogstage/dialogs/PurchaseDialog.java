/*
 * Base for purchase dialogs, holding the menu screen, price and quantity updater that subclasses
 * read in apply. All three arrive through setters after construction, so each must be set before
 * apply runs.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import net.pelmetra.captainnathan.ui.elements.PurchaseDialogUpdater;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

abstract public class PurchaseDialog extends CNDialog {
    protected MenuScreenUI menuScreenUI;
    protected int price;
    protected PurchaseDialogUpdater updater;

    public void setMenuScreenUI(MenuScreenUI menuScreenUI) {
        this.menuScreenUI = menuScreenUI;
    }

    public void setUpdater(PurchaseDialogUpdater updater) {
        this.updater = updater;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
