/*
 * Holds an age chosen elsewhere, shows it in a label, allows the apply button only when the age is
 * positive, and on apply hands the age to a callback. A caller runs initialize, which disables the
 * button, and then feeds slider values through setAge. apply passes whatever setAge last stored,
 * which starts at zero.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

public class AgeGateDialog extends CNDialog {
    private final Label ageLabel;
    private final int maxAge;
    private final IActionWithResult<Integer> onAgeSelectedAndApplied;
    private int selectedAge;

    public AgeGateDialog(Label ageLabel, int maxAge, IActionWithResult<Integer> onAgeSelectedAndApplied) {
        this.ageLabel = ageLabel;
        this.maxAge = maxAge;
        this.onAgeSelectedAndApplied = onAgeSelectedAndApplied;
        selectedAge = 0;
    }

    /**
     * Any positive age enables apply and zero disables it. The button is the applyButton field of
     * the base class, so initialize has to have run before this is called.
     */
    public void setAge(int age) {
        selectedAge = age;
        enableApplyButton(age > 0);
        updateAgeLabel(age);
    }

    private void updateAgeLabel(int age) {
        // The top value is shown as open-ended: with maxAge 65, setAge(65) shows "65+" while
        // setAge(64) shows "64".
        if (age == maxAge) {
            ageLabel.setText(maxAge + "+");
        } else {
            ageLabel.setText(Integer.toString(age));
        }
    }

    @Override
    public void initialize(Actor content, Button applyButton) {
        super.initialize(content, applyButton);
        enableApplyButton(false);
    }

    private void enableApplyButton(boolean enable) {
        applyButton.setDisabled(!enable);
        // The disabled state and the touchable flag are switched together, so the button neither
        // looks active nor takes touches while off.
        applyButton.setTouchable(enable ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    protected void apply() {
        onAgeSelectedAndApplied.execute(selectedAge);
    }

    @Override
    protected void cancel() {
    }
}
