/*
 * Confirms or reverts a language chosen in a select box. apply reads the selection, hides the
 * dialog and then switches the game language. cancel resets the box to the language given at
 * construction and hides the dialog.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;

public class ChangeLanguageDialog extends CNDialog {
    private SelectBox<String> selectBox;
    private String currentLanguage;

    public ChangeLanguageDialog(SelectBox<String> selectBox, String currentLanguage) {
        this.selectBox = selectBox;
        this.currentLanguage = currentLanguage;
    }

    @Override
    protected void apply() {
        String newLanguage = selectBox.getSelected();
        CNGame.getDialogStage().hideDialog();
        CNGame.setLanguage(newLanguage);
    }

    @Override
    protected void cancel() {
        selectBox.setSelected(currentLanguage);
        CNGame.getDialogStage().hideDialog();
    }
}
