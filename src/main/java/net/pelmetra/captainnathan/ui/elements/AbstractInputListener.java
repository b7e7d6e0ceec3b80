package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import net.pelmetra.captainnathan.CNGame;

/**
 * Base touch listener that remembers where a press began, so subclasses can ignore a release after
 * the finger has moved away. It can also play a tap sound on press.
 */
public abstract class AbstractInputListener extends InputListener {
    private float touchStartX;
    private float touchStartY;
    private Sound tapSound;

    public AbstractInputListener() {

    }

    public AbstractInputListener(Sound tapSound) {
        this.tapSound = tapSound;
    }

    public void setTapSound(Sound tapSound) {
        this.tapSound = tapSound;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (tapSound != null) {
            CNGame.getMusicPlayer().playSound(tapSound);
        }
        touchStartX = x;
        touchStartY = y;
        // Returning true claims the touch; scene2d only sends touchUp to a listener whose
        // touchDown returned true.
        return true;
    }


    /**
    * Checks that the touch moved less than 30 units from where it started.
    *
    * @param x current coordinate (x)
    * @param y current coordinate (y)
    */
    public boolean allowAction(float x, float y) {
        return Math.abs(touchStartX - x) < 30f && Math.abs(touchStartY - y) < 30f;
    }
}
