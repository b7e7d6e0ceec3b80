/*
 * Text button for one purchase SKU: update asks the billing manager whether that SKU is blocked,
 * then shows either the blocked text with the button disabled and untouchable, or the current
 * price with the button enabled. After each text change the button resizes to its preferred size
 * and keeps its horizontal centre.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.IBillingManager;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;

public class PurchaseButton extends TextButton {

    private PurchaseSku sku;
    private String blockedText;

    public PurchaseButton(PurchaseSku sku, String text, String blocketText, Skin skin, String styleName) {
        super(text, skin, styleName);
        this.sku = sku;
        this.blockedText = blocketText;
    }

    public void update() {
        IBillingManager billingManager = CNGame.getAndroid().getBillingManager();

        if (billingManager.isPurchaseBlocked(sku)) {
            block();
        } else {
            unblock(billingManager.getPrice(sku));
        }
    }

    protected void block() {
        setText(blockedText);
        updateSize();

        setDisabled(true);
        setTouchable(Touchable.disabled);
    }

    protected void unblock(String price) {
        setText(price);
        updateSize();

        setDisabled(false);
        setTouchable(Touchable.enabled);
    }

    protected void updateSize() {
        float width = getWidth();

        // Lets the label cell take all the space before the button is resized.
        getLabelCell().expand().fill();
        setSize(getPrefWidth(), getPrefHeight());
        // Shifts by half the change in width to keep the centre; e.g. a button shrinking from 200
        // to 160 moves 20 to the right.
        moveBy((width - getWidth()) / 2, 0f);
    }
}
