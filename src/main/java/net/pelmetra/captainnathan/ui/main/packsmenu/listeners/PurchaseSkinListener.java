/*
 * Handles a tap on a skin's purchase control. Once allowAction accepts the release point, it asks
 * the market to buy the skin at its price. On success it tells the menu and unlocks the skin's
 * achievement if one is defined; otherwise it opens the not-enough-currency dialog.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.skins.SkinData;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class PurchaseSkinListener extends AbstractInputListener {
    private final MenuScreenUI menuScreenUI;
    private final SkinData skinData;

    public PurchaseSkinListener(SkinData skin, Sound buttonSound, MenuScreenUI menuScreenUi) {
        super(buttonSound);
        menuScreenUI = menuScreenUi;
        skinData = skin;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (allowAction(x, y)) {
            // The boolean from purchaseSkin picks the branch, and any false result leads to the
            // not-enough-currency dialog with the skin's price.
            if (CNGame.getMarket().purchaseSkin(skinData.getId(), skinData.getPrice())) {
                menuScreenUI.skinPurchased(skinData.getId());
                if (skinData.isAchievementDefined()) {
                    CNGame.getAndroid().getAchievementsHandler().unlockAchievement(skinData.getAchievement());
                }
            } else {
                CNGame.getDialogStage().createNotEnoughCurrencyDialog(menuScreenUI, skinData.getPrice());
            }
        }
    }
}
