/*
 * Turns desktop keyboard input into game-screen actions. updateControls is polled to reduce the
 * WASD keys to one direction stored in pressedKey. getPressedKey and the horizontal and vertical
 * queries read that stored value, so they reflect the last poll rather than the live keyboard.
 * keyDown handles one-shot actions as key events arrive: jumping, shooting, going back, resizing
 * the world, toggling the interface and pausing.
 */
package net.pelmetra.captainnathan.input.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.GameScreenRenderer;

public class DesktopGameScreenInputController extends AbstractGameScreenInputController {

    @Override
    public void updateControls() {
        // Horizontal keys win over vertical ones and opposite keys cancel: D with W gives right,
        // while D with A skips both horizontal branches and falls through to the S and W checks.
        if (Gdx.input.isKeyPressed(Input.Keys.D) && !Gdx.input.isKeyPressed(Input.Keys.A)) {
            pressedKey = CNGame.DIRECTION_RIGHT;
        } else if (Gdx.input.isKeyPressed(Input.Keys.A) && !Gdx.input.isKeyPressed(Input.Keys.D)) {
            pressedKey = CNGame.DIRECTION_LEFT;
        } else if (Gdx.input.isKeyPressed(Input.Keys.S) && !Gdx.input.isKeyPressed(Input.Keys.W)) {
            pressedKey = CNGame.DIRECTION_DOWN;
        } else if (Gdx.input.isKeyPressed(Input.Keys.W) && !Gdx.input.isKeyPressed(Input.Keys.S)) {
            pressedKey = CNGame.DIRECTION_UP;
        } else {
            pressedKey = CNGame.DIRECTION_NONE;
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
        if (Input.Keys.SPACE == keycode) {
            cnWorld.getPlayer().jump();
        } else if (Input.Keys.CONTROL_LEFT == keycode) {
            cnWorld.getPlayer().startShooting();
        } else if (Input.Keys.ESCAPE == keycode) {
            // Escape does nothing while the player reports isShifting.
            if (!cnWorld.getPlayer().isShifting()) {
                gameScreenUI.back();
            }
        } else if (Input.Keys.PLUS == keycode) {
            CNGame.setWorldSizeMultiplier(CNGame.getWorldSizeMultiplier() + 1);
        } else if (Input.Keys.MINUS == keycode) {
            CNGame.setWorldSizeMultiplier(CNGame.getWorldSizeMultiplier() - 1);
        } else if (Input.Keys.F1 == keycode) {
            GameScreenRenderer.renderInterface = !(GameScreenRenderer.renderInterface);
        } else if (Input.Keys.F2 == keycode) {
            cnWorld.setPause(!cnWorld.isPaused());
        }
        // Every key is reported as handled by returning true, including keys with no binding.
        return true;
    }
}
