/*
 * Tab whose button shifts by a set offset while it is active and shifts back when it becomes
 * inactive. Shifting starts only once finishAlign has run, so the button is not moved before
 * alignment, and the offset flag keeps each move paired with exactly one move back.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.pelmetra.tscissors.tabspane.TabWithScalableButton;

public class CNTab extends TabWithScalableButton {

    private float moveX;
    private float moveY;
    private boolean allowOffset = false;
    private boolean offset = false;

    public CNTab(Button button, Actor actor) {
        super(button, actor);
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    @Override
    protected void buttonActionActive() {
        super.buttonActionActive();
        // The offset flag stops repeated activation from moving the button further.
        if (allowOffset && !offset) {
            button.moveBy(moveX, moveY);
            offset = true;
        }
    }

    @Override
    protected void buttonActionInactive() {
        super.buttonActionInactive();
        if (allowOffset && offset) {
            button.moveBy(-moveX, -moveY);
            offset = false;
        }
    }

    @Override
    protected void finishAlign() {
        super.finishAlign();
        allowOffset = true;
    }
}
