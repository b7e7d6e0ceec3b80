/*
 * Handles a touch release on an ability's plus control. When the base listener allows the action,
 * it checks the user's currency against that ability's market price. It then opens either a
 * purchase confirmation dialog or a not-enough-currency dialog that shows the price.
 */
package net.pelmetra.captainnathan.ui.main.market.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class AbilityPlusListener extends AbstractInputListener {

    private int abilityID;
    private MenuScreenUI menuScreenUI;

    public AbilityPlusListener(int abilityID, Sound sound, MenuScreenUI menuScreenUI) {
        super(sound);
        this.abilityID = abilityID;
        this.menuScreenUI = menuScreenUI;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (allowAction(x, y)) {
            // The price is looked up again for the shortage dialog, so both dialogs use the same
            // abilityID.
            if (CNGame.getUserResult().isEnoughCurrency(CNGame.getMarket().getAbilityPrice(abilityID))) {
                CNGame.getDialogStage().createConfirmAbilityPurchaseDialog(abilityID, menuScreenUI);
            } else {
                CNGame.getDialogStage().createNotEnoughCurrencyDialog(menuScreenUI, CNGame.getMarket().getAbilityPrice(abilityID));
            }
        }
    }
}
