/*
 * Draws an image with a number over its top-left corner, using the font given at construction.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class ItemActor extends CNImageActor {

    private int count;
    private BitmapFont font;
    private String countString;

    public ItemActor(float width, float height, int count, BitmapFont font) {
        super(width, height);
        this.count = count;
        this.font = font;
        // The count's text is cached on every change so draw does not build a new string each
        // frame.
        this.countString = Integer.toString(count);
    }

    public void setCount(int count) {
        this.count = count;
        countString = Integer.toString(count);
    }

    public void increment() {
        count++;
        countString = Integer.toString(count);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Fades the number with the parent alpha, like the image beneath it.
        font.getColor().a *= parentAlpha;
        font.draw(batch, countString, getX(), getY() + getHeight());
        font.getColor().a = 1f;
    }
}
