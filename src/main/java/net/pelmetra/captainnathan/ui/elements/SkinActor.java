/*
 * Shows one skin image plus a bottom panel of four widgets: a purchase button, a locked label, an
 * available button and a score label. Each show method first hides all four, skipping any not yet
 * set, and then makes its own widget visible, so that widget must have been set before the call.
 * The setters for the locked label, the available button and the score label also add the widget
 * to this group; the purchase button setter only stores it.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class SkinActor extends Group {
    private CNSkin skin;
    private ImageTextButton purchaseButton;
    private Label lockedLabel;
    private TextButton availableButton;
    private ImageTextButton scoreLabel;

    public SkinActor(Image skinImage, CNSkin skin) {
        addActor(skinImage);
        this.skin = skin;
    }

    public void showPurchaseButton() {
        hideBottomPanel();
        purchaseButton.setVisible(true);
    }

    public void showLockedLabel() {
        hideBottomPanel();
        lockedLabel.setVisible(true);
    }

    public void showAvailableLabel() {
        hideBottomPanel();
        availableButton.setVisible(true);
    }

    public void showScoreLabel() {
        hideBottomPanel();
        scoreLabel.setVisible(true);
    }

    private void hideBottomPanel() {
        // The null checks let the panel be hidden even when only some of the widgets were given.
        if (purchaseButton != null) {
            purchaseButton.setVisible(false);
        }

        if (lockedLabel != null) {
            lockedLabel.setVisible(false);
        }

        if (availableButton != null) {
            availableButton.setVisible(false);
        }

        if (scoreLabel != null) {
            scoreLabel.setVisible(false);
        }
    }

    public void setPurchaseButton(ImageTextButton purchaseButton) {
        this.purchaseButton = purchaseButton;
    }

    public void setLockedLabel(Label lockedLabel) {
        this.lockedLabel = lockedLabel;
        addActor(lockedLabel);
    }

    public void setAvailableButton(TextButton availableButton) {
        this.availableButton = availableButton;
        addActor(availableButton);
    }

    public void setScoreLabel(ImageTextButton scoreLabel) {
        this.scoreLabel = scoreLabel;
        addActor(scoreLabel);
    }

    /**
     * Requires the available button to be set; isAvailableButtonExist lets callers check first.
     */
    public void addAvailableButtonListener(InputListener listener) {
        availableButton.addListener(listener);
    }

    public boolean isAvailableButtonExist() {
        return availableButton != null;
    }

    public CNSkin getSkin() {
        return skin;
    }
}
