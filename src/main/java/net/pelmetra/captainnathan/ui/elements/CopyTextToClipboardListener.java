/*
 * Copies the text it was given to the system clipboard when a touch ends within 30 units of where
 * it began, and plays the tap sound on touch down; until setText supplies non-null text, a release
 * does nothing.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class CopyTextToClipboardListener extends AbstractInputListener {
    private String text;

    public CopyTextToClipboardListener(Sound tapSound) {
        super(tapSound);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (text == null) {
            return;
        }
        if (allowAction(x, y)) {
            Gdx.app.getClipboard().setContents(text);
        }
    }
}
