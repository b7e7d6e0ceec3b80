/*
 * Adapts a dialog stage and a message bundle key into a popup: each show call asks the stage to
 * build a message from that key.
 */
package net.pelmetra.captainnathan.ui.popups;

import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;

public class PopupFromBundle implements IPopup {
    private IDialogStage dialogStage;

    private String bundleKey;

    public PopupFromBundle(IDialogStage dialogStage, String bundleKey) {
        this.dialogStage = dialogStage;
        this.bundleKey = bundleKey;
    }

    @Override public void show() {
        dialogStage.createMessageFromBundle(bundleKey);
    }
}
