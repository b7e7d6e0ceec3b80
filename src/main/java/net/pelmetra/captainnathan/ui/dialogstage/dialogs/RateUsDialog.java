/*
 * Runs a two-step rating prompt. The first apply rewrites the dialog's label and both buttons with
 * the second-step strings. The second apply records the rating in preferences, saves them and
 * opens the store page. Cancel at either step turns the prompt off for this session and in saved
 * preferences.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.memory.MemoryCacheKey;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;

public class RateUsDialog extends CNDialog {
    private String message;
    private String cancelButtonText;
    private String applyButtonText;
    private boolean isFirstAnswer;

    public RateUsDialog(String message, String cancelButtonText, String applyButtonText) {
        this.message = message;
        this.cancelButtonText = cancelButtonText;
        this.applyButtonText = applyButtonText;
        isFirstAnswer = true;
    }

    @Override
    protected void apply() {
        // The flag is set true only in the constructor, so each instance shows its first step
        // once. The casts below require content to be a Label and both buttons to be TextButtons.
        if (isFirstAnswer) {
            isFirstAnswer = false;
            ((Label) content).setText(message);
            ((TextButton) cancelButton).setText(cancelButtonText);
            ((TextButton) applyButton).setText(applyButtonText);
        } else {
            CNGame.getDialogStage().hideDialog();
            CNGame.getPrefs().setBoolean(PrefsKey.IsUserRatedUs, true);
            CNGame.getPrefs().save();
            CNGame.getAndroid().getHelper().openGooglePlay();
        }
    }

    @Override
    protected void cancel() {
        CNGame.getMemoryCache().setBoolean(MemoryCacheKey.ShowRateUsInThisSession, false);
        CNGame.getPrefs().setBoolean(PrefsKey.IsShowRateUs, false);
        CNGame.getPrefs().save();
        CNGame.getDialogStage().hideDialog();
    }
}
