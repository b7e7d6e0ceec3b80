/*
 * Helpers that change scene2d widgets in place. They size a background sprite to cover an area,
 * switch which part of an ImageTextButton is shown, add space after a button or checkbox image,
 * and shorten large counts with a K or M suffix.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Scene2DUtils {

    /**
     * Set size of a sprite to be the best fit, referenced to width.
     *
     * @param background Sprite to fit
     * @param width width of area to fit the background
     * @param height height of area to fit the background
     */
    public static void setBackgroundSize(Sprite background, float width, float height) {
        float viewportRatio = height / width;
        float backgroundRatio = background.getHeight() / background.getWidth();
        float scale;
        // Chooses the scale that makes the sprite cover the whole area while keeping its aspect
        // ratio. A sprite relatively taller than the area is fitted to the width; otherwise it is
        // fitted to the height. Example: for an area 100x200 (ratio 2) and a sprite 50x50 (ratio
        // 1), the scale is 200/50 = 4. The sprite becomes 200x200 and overflows the width.
        if (viewportRatio < backgroundRatio) {
            scale = width / background.getWidth();
        } else {
            scale = height / background.getHeight();
        }
        background.setSize(background.getWidth() * scale, background.getHeight() * scale);
    }

    public static void hideImageTextButtonImage(ImageTextButton button) {
        // Setting the image cell's colspan to 0 and growing the label cell gives the label the
        // full row while the image is hidden. hideImageTextButtonLabel does the mirror image of
        // this.
        button.getImageCell().colspan(0);
        button.getImage().setVisible(false);
        button.getLabelCell().colspan(1).grow();
        button.getLabel().setVisible(true);
    }

    public static void hideImageTextButtonLabel(ImageTextButton button) {
        button.getLabelCell().colspan(0);
        button.getLabel().setVisible(false);
        button.getImageCell().colspan(1).expand();
        button.getImage().setVisible(true);
    }

    public static void setImageTextButtonPadRight(ImageTextButton button, float pad, boolean updateSize) {
        button.getImageCell().space(pad);
        if (updateSize) {
            // With updateSize true, the button's width grows by the same pad that was added as
            // spacing after the image.
            button.sizeBy(pad, 0);
        }
    }

    public static void reverseImageAndLabelPositionWithPad(ImageTextButton button, float pad, boolean updateSize) {
        // Rebuilds the button's table with the label first and the image second. The space(pad) on
        // the label cell puts the gap between them.
        button.clearChildren();
        button.add(button.getLabel()).space(pad);
        button.add(button.getImage());
        if (updateSize) {
            button.sizeBy(pad, 0);
        }
    }

    public static void setCheckboxImagePadRight(CheckBox checkBox, float pad, boolean updateSize) {
        checkBox.getImageCell().space(pad);
        if (updateSize) {
            checkBox.sizeBy(pad, 0);
        }
    }

    /**
     * Update label text value
     * e.g 1.3K for 1325
     */
    public static void updateLabelValue(Label label, int value) {
        // The thresholds are strict and the quotient is not rounded. 1325 shows as 1.325K, 2000 as
        // 2.0K, 1000 as 1000, and 2500000 as 2.5M.
        if (value > 1_000_000) {
            label.setText(value / 1_000_000d + "M");
        } else if (value > 1_000) {
            label.setText(value / 1_000d + "K");
        } else {
            label.setText(Integer.toString(value));
        }
    }
}
