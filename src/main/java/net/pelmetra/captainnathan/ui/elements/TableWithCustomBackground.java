package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Table that draws its background inset by its own pads instead of the table's padding.
 */
public class TableWithCustomBackground extends Table {

    private Drawable background;
    private float padLeft;
    private float padRight;
    private float padTop;
    private float padBottom;
    private float horizontalPad;
    private float verticalPad;

    /**
     * Sets background padding. Attention: table can escape background.
     *
     * @param padLeft   space from left border
     * @param padRight  space from right border
     * @param padTop    space from top
     * @param padBottom space from bottom
     */
    public void setBackgroundPad(float padLeft, float padRight, float padTop, float padBottom) {
        this.padLeft = padLeft;
        this.padRight = padRight;
        this.padTop = padTop;
        this.padBottom = padBottom;
        // The sums are cached so each frame's draw does not recompute them.
        horizontalPad = this.padLeft + this.padRight;
        verticalPad = this.padTop + this.padBottom;
    }

    @Override
    public void setBackground(Drawable background) {
        // Not passed to super, so the drawable does not change the table's padding.
        this.background = background;
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // A background must be set before drawing. For example, a 400x300 table with pads 10, 10,
        // 20, 20 draws a 380x260 background.
        background.draw(batch, getX() + padLeft, getY() + padBottom, getWidth() - horizontalPad, getHeight() - verticalPad);
    }
}
