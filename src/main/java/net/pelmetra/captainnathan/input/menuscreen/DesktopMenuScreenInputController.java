/*
 * Maps the desktop Escape key to the menu UI's back action and reports every key as handled by
 * returning true.
 */
package net.pelmetra.captainnathan.input.menuscreen;

import com.badlogic.gdx.Input;

import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class DesktopMenuScreenInputController extends AbstractMenuScreenInputController {

    public DesktopMenuScreenInputController(MenuScreenUI menuScreenUI) {
        super(menuScreenUI);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (Input.Keys.ESCAPE == keycode) {
            menuScreenUI.back();
        }

        return true;
    }
}
