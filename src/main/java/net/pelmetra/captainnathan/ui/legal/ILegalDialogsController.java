/*
 * Contract for running the legal dialog sequence and then calling back when it completes.
 */
package net.pelmetra.captainnathan.ui.legal;

import net.pelmetra.captainnathan.utils.functional.IAction;

public interface ILegalDialogsController {

    void showLegalDialogs(IAction onLegalDialogsPassed);
}
