/*
 * Close-button listener for the menu screen. When a touch release passes allowAction, it calls
 * MenuScreenUI.back(), so closing a window follows the same navigation as the back action.
 */
package net.pelmetra.captainnathan.ui.main;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;

public class MSCloseButtonListener extends AbstractInputListener {

    private MenuScreenUI menuScreenUI;

    public MSCloseButtonListener(MenuScreenUI menuScreenUI, Sound sound) {
        super(sound);
        this.menuScreenUI = menuScreenUI;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (allowAction(x, y)) {
            menuScreenUI.back();
        }
    }
}
