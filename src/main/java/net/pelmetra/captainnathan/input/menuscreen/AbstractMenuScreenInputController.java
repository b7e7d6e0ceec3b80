package net.pelmetra.captainnathan.input.menuscreen;

import com.badlogic.gdx.InputAdapter;

import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

/**
 * Base of the menu screen input controllers; subclasses handle the platform's back key.
 */
public abstract class AbstractMenuScreenInputController extends InputAdapter {

    protected final MenuScreenUI menuScreenUI;

    protected AbstractMenuScreenInputController(MenuScreenUI menuScreenUI) {
        this.menuScreenUI = menuScreenUI;
    }
}
