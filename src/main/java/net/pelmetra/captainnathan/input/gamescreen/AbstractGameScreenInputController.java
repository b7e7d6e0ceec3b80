package net.pelmetra.captainnathan.input.gamescreen;

import com.badlogic.gdx.InputAdapter;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

/**
 * Base of the game screen input controllers. Subclasses turn the platform's input into one
 * movement direction in updateControls.
 */
public abstract class AbstractGameScreenInputController extends InputAdapter {

    /**
     * Movement direction: 0 left, 1 right, 2 up, 3 down, -1 none. It is none until the first
     * updateControls.
     */
    protected int pressedKey = CNGame.DIRECTION_NONE;
    protected CNWorld cnWorld;
    protected GameScreenUI gameScreenUI;

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
    }

    public void setCNWorld(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    public abstract void updateControls();

    public abstract int getPressedKey();

    public abstract boolean areSomeHorizontalKeysActive();

    public abstract boolean areSomeVerticalKeysActive();
}
