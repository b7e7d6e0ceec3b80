/*
 * Declares the operations other code uses on the dialog stage: messages from bundle keys,
 * congratulations variants, close-button creation, and legal dialogs whose results come back
 * through callbacks.
 */
package net.pelmetra.captainnathan.ui.dialogstage;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.pelmetra.captainnathan.utils.functional.IAction;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

public interface IDialogStage {
    void createMessageFromBundle(String stringID);

    void createCrystalsReceivedMessage(int amount);

    void createRateUsDialog();

    void createCongratulationsMessage(String key);

    void createCongratulationsMessage(String messageID, String parameterName);

    /**
     * With serial true, the parameters are joined into a single argument; otherwise they are
     * passed separately.
     */
    void createCongratulationsMessage(String messageID, boolean serial, String... parameterNames);

    Button createCloseButton();

    void showAgeGateDialog(IActionWithResult<Integer> callback);

    void createCrystalsPurchasedMessage(int amount);

    void showAdsPersonalizationDialog(IActionWithResult<Boolean> callback);

    void showWithdrawConsentDialog(IAction callback);

    void showTermsOfServiceDialog(IAction callback);
}
