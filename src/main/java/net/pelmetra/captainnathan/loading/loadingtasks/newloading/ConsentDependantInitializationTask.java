/*
 * Shows the legal dialogs once and, after all of them are passed, initializes ads and Firebase
 * from the consents received. The task finishes only when that callback has run and Firebase
 * reports it is finished or not allowed to initialize.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.newloading;

import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.platformspecific.IFirebaseState;
import net.pelmetra.captainnathan.ui.legal.ILegalDialogsController;

public class ConsentDependantInitializationTask implements IRunningTask {
    private final ILegalDialogsController legalDialogsController;
    private final IFirebaseState firebaseState;
    private final IAds ads;
    private boolean isStarted;
    private boolean allDialogsPassed;

    public ConsentDependantInitializationTask(ILegalDialogsController legalDialogsController,
                                              IFirebaseState firebaseState, IAds ads) {
        this.legalDialogsController = legalDialogsController;
        this.firebaseState = firebaseState;
        this.ads = ads;

        isStarted = false;
        allDialogsPassed = false;
    }

    @Override
    public void update() {
        if(isStarted) {
            return;
        }

        // Runs once; completion is tracked by the flag the callback sets, not by this call
        // returning.
        legalDialogsController.showLegalDialogs(() -> {
            ads.initializeBasedOnReceivedConsents();
            firebaseState.initializeBasedOnReceivedConsents();
            allDialogsPassed = true;
        });

        isStarted = true;
    }

    @Override
    public boolean isFinished() {
        return allDialogsPassed && firebaseState.isInitializationNotAllowedOrFinished();
    }
}
