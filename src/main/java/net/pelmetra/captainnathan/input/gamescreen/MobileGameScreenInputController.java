/*
 * Turns touchpad and back-button input into game-screen actions on mobile. The touchpad is taken
 * from the HUD when the UI is set, so setGameScreenUI must run before updateControls polls the
 * knob. Each poll reduces the knob position to one direction in pressedKey, which the getters then
 * read. The touch handlers let events pass on, except touches from extra pointers during a pause.
 */
package net.pelmetra.captainnathan.input.gamescreen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class MobileGameScreenInputController extends AbstractGameScreenInputController {

    private Touchpad touchpad;

    @Override
    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        super.setGameScreenUI(gameScreenUI);
        // touchpad is assigned only here, and updateControls dereferences it on every poll.
        this.touchpad = gameScreenUI.getHUD().getTouchpad();
    }

    @Override
    public void updateControls() {
        if (touchpad.getKnobPercentX() == 0 && touchpad.getKnobPercentY() == 0) {
            pressedKey = CNGame.DIRECTION_NONE;
            return;
        }

        // The axis with the larger deflection wins and a tie goes to the vertical axis: x 0.3 and
        // y 0.8 give up, while x 0.5 and y -0.5 give down.
        if (Math.abs(touchpad.getKnobPercentX()) > Math.abs(touchpad.getKnobPercentY())) {
            pressedKey = (touchpad.getKnobPercentX() > 0) ? CNGame.DIRECTION_RIGHT : CNGame.DIRECTION_LEFT;
        } else {
            pressedKey = (touchpad.getKnobPercentY() > 0) ? CNGame.DIRECTION_UP : CNGame.DIRECTION_DOWN;
        }
    }

    @Override
    public int getPressedKey() {
        return pressedKey;
    }

    @Override
    public boolean areSomeHorizontalKeysActive() {
        return (pressedKey == CNGame.DIRECTION_LEFT || pressedKey == CNGame.DIRECTION_RIGHT);
    }

    @Override
    public boolean areSomeVerticalKeysActive() {
        return (pressedKey == CNGame.DIRECTION_UP || pressedKey == CNGame.DIRECTION_DOWN);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the back key acts, and not while the player is shifting; every key is still
        // reported as handled.
        if (Input.Keys.BACK == keycode) {
            if (!cnWorld.getPlayer().isShifting()) {
                gameScreenUI.back();
            }
        }

        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While paused, touches from any pointer but the first are consumed by returning true; all
        // other touches return false so later input processors still receive them.
        if (cnWorld.isPaused() && pointer != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Same pause rule as touchDown.
        if (cnWorld.isPaused() && pointer != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Same pause rule as touchDown.
        if (cnWorld.isPaused() && pointer != 0) {
            return true;
        }

        return false;
    }
}
