/*
 * Maps the mobile back key to the menu UI's back action and reports every key as handled by
 * returning true.
 */
package net.pelmetra.captainnathan.input.menuscreen;

import com.badlogic.gdx.Input;

import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class MobileMenuScreenInputController extends AbstractMenuScreenInputController {

    public MobileMenuScreenInputController(MenuScreenUI menuScreenUI) {
        super(menuScreenUI);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (Input.Keys.BACK == keycode) {
            menuScreenUI.back();
        }

        return true;
    }
}
