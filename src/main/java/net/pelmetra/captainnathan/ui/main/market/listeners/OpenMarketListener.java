/*
 * Opens the market on an allowed touch release. It first resets the market window to its main tab
 * and then asks the menu UI to show the market.
 */
package net.pelmetra.captainnathan.ui.main.market.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class OpenMarketListener extends AbstractInputListener {

    private MenuScreenUI menuScreenUI;

    public OpenMarketListener(MenuScreenUI menuScreenUI, Sound sound) {
        super(sound);
        this.menuScreenUI = menuScreenUI;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (allowAction(x, y)) {
            menuScreenUI.getMarketWindow().showMainTab();
            menuScreenUI.showMarket();
        }
    }
}
