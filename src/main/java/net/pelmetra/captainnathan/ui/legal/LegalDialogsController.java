/*
 * Runs the legal flow as a chain of callbacks: age gate first, then terms of service and the ads
 * personalization question, then the caller's action. The terms and ads steps run only for users
 * over the age of consent. Each step checks the stored preference and skips its dialog when an
 * answer is already saved, so repeat runs go straight through. Answers are saved inside the dialog
 * callbacks before the next step starts.
 */
package net.pelmetra.captainnathan.ui.legal;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;
import net.pelmetra.captainnathan.utils.functional.IAction;

public class LegalDialogsController implements ILegalDialogsController {

    private final ILegalPrefs prefs;
    private final IDialogStage dialogStage;
    private final ApplicationLogger logger;

    public LegalDialogsController(ILegalPrefs prefs, IDialogStage dialogStage, ApplicationLogger logger) {
        this.prefs = prefs;
        this.dialogStage = dialogStage;
        this.logger = logger;
    }

    @Override
    public void showLegalDialogs(IAction onLegalDialogsPassed) {
        if (!prefs.isAgeGatePassed()) {
            logger.log("CN", "Showing age gate dialog");
            // The next step runs only from inside this dialog callback, so nothing further happens
            // until the user answers.
            dialogStage.showAgeGateDialog(ageGateResult -> {
                logger.log("CN", "Age gate passed");
                prefs.saveAgeGateResult(ageGateResult);
                showDialogsIfUserOverAgeOfConsent(onLegalDialogsPassed);
            });
        } else {
            logger.log("CN", "Age gate already passed");
            showDialogsIfUserOverAgeOfConsent(onLegalDialogsPassed);
        }
    }

    private void showDialogsIfUserOverAgeOfConsent(IAction onLegalDialogsPassed) {
        // When prefs report that the user is not over the age of consent, the ToS and ads dialogs
        // are skipped and the callback runs at once.
        if (!prefs.isUserOverAgeOfConsent()) {
            logger.log("CN", "Skipping dialogs for users over age of consent");
            onLegalDialogsPassed.execute();
            return;
        }

        showTosDialog(onLegalDialogsPassed);
    }

    private void showTosDialog(IAction onLegalDialogsPassed) {
        if (!prefs.isUserAcceptedTermsOfService()) {
            logger.log("CN", "Showing ToS dialog");
            dialogStage.showTermsOfServiceDialog(() -> {
                logger.log("CN", "ToS are accepted");
                // Acceptance is saved before the ads step, so a later run skips the ToS dialog
                // even if the ads question was never answered.
                prefs.saveUserAcceptanceOfTos();
                showAdsPersonalizationDialog(onLegalDialogsPassed);
            });
        } else {
            logger.log("CN", "Skipping ToS dialog because it is already accepted");
            showAdsPersonalizationDialog(onLegalDialogsPassed);
        }
    }

    private void showAdsPersonalizationDialog(IAction onLegalDialogsPassed) {
        if (!prefs.isAdsPersonalizationQuestionPassed()) {
            logger.log("CN", "Showing ads personalization question");
            dialogStage.showAdsPersonalizationDialog(adsPersonalizationAnswer -> {
                logger.log("CN", "Ads personalization question passed");
                prefs.saveAdsPersonalizationAnswer(adsPersonalizationAnswer);
                // End of the chain: the caller's action runs only after the answer has been saved.
                onLegalDialogsPassed.execute();
            });
        } else {
            logger.log("CN", "Ads personalization question already passed");
            onLegalDialogsPassed.execute();
        }
    }
}
