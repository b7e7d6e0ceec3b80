/*
 * Table showing the player's currency next to a plus button, which moves itself for each menu
 * screen. Each frame, act compares the user's currency with a cached value and rewrites the label
 * only when the two differ. The label and button must be set through the setters before act or any
 * positioning method runs.
 */
package net.pelmetra.captainnathan.ui.main;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class CurrencyAndScore extends Table {

    private Label currencyLabel;
    private Button currencyPlusButton;
    /**
     * Last value written to the label. Because it starts at 0, a first reading of 0 leaves the
     * label as it was created.
     */
    private int currency = 0;

    @Override
    public void act(float delta) {
        super.act(delta);
        int newCurrency = CNGame.getUserResult().getCurrency();
        if (newCurrency != currency) {
            currency = newCurrency;
            Scene2DUtils.updateLabelValue(currencyLabel, currency);
        }
    }

    public void setCurrencyLabel(Label currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setCurrencyPlusButton(Button currencyPlusButton) {
        this.currencyPlusButton = currencyPlusButton;
    }

    public void setPacks() {
        currencyPlusButton.setVisible(true);
        // Top-left placement: with a preferred width of 200, x is 100 + 36 = 136. y is half the
        // preferred height plus 36 below the top of the virtual screen.
        setPosition(getPrefWidth() / 2f + 36f,
                CNGame.VIRTUAL_SCREEN_HEIGHT - getPrefHeight() / 2f - 36f);
    }

    public void setLevelStart() {
        currencyPlusButton.setVisible(true);
        setPosition(CNGame.getHalfVirtualScreenWidth(), getPrefHeight() / 2f + 36f);
    }

    public void setMarket() {
        currencyPlusButton.setVisible(false);
        setPosition(CNGame.getHalfVirtualScreenWidth(), getPrefHeight() / 2f + 36f);
    }

    public void setSelectSkin() {
        currencyPlusButton.setVisible(true);
        setPosition(CNGame.getHalfVirtualScreenWidth(), getPrefHeight() / 2f + 36f);
    }
}
