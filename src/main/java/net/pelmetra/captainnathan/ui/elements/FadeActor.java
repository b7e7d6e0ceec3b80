/*
 * Covers its width and height with translucent black, drawn from a small texture the actor owns,
 * and frees that texture when dispose is called.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class FadeActor extends Actor implements Disposable {
    private Texture fade;

    public FadeActor(float width, float height) {
        // A tiny pixmap filled with black at alpha 0.7 is enough, since draw stretches the texture
        // to the actor size.
        Pixmap pixmap = new Pixmap(2, 4, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0,0,0,0.7f));
        pixmap.fill();

        fade = new Texture(pixmap);
        // The texture keeps its own copy of the pixels, so the pixmap can be freed at once.
        pixmap.dispose();
        setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(fade, 0f, 0f, getWidth(), getHeight());
    }

    @Override
    public void dispose() {
        fade.dispose();
    }
}
