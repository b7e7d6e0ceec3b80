/*
 * Shared placement defaults for dialog factories: the dialog is half the virtual screen wide and
 * centered horizontally. If the half-width were 960, it would span 480 to 1440.
 */
package net.pelmetra.captainnathan.ui.dialogstage.factories;

import net.pelmetra.captainnathan.CNGame;

public abstract class AbstractDialogStageDialogsFactory {
    protected static final float DEFAULT_DIALOG_WIDTH = CNGame.getHalfVirtualScreenWidth();
    protected static final float DEFAULT_DIALOG_HEIGHT = 540f;
    protected static final float DEFAULT_DIALOG_POS_X = CNGame.getHalfVirtualScreenWidth() - DEFAULT_DIALOG_WIDTH / 2f;
    protected static final float DEFAULT_DIALOG_POS_Y = 270f;
}
