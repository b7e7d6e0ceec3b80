package net.pelmetra.captainnathan.ui.elements.pages;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The target must be a ScrollPane, or the cast fails on the first update.
 */
public class ScrollToXAction extends TemporalAction {
    private float scrollFinishX;

    @Override
    protected void update (float percent) {
        final ScrollPane pane = (ScrollPane)target;
        float scrollX = pane.getScrollX();
        // Moves by a share of the remaining distance from the current position on each call, and
        // lands exactly on the target at percent 1.
        pane.setScrollX(scrollX + (scrollFinishX - scrollX) * percent);
    }

    public void setScrollX(float scrollFinishX){
        this.scrollFinishX = scrollFinishX;
    }
}
