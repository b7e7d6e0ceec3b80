package net.pelmetra.captainnathan.ui.elements.pages;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The target must be a ScrollPane, or the cast fails on the first update.
 */
public class ScrollToXAction extends TemporalAction {
    private float scrollFinishX;
    private float scrollStartX;

    @Override
    protected void begin () {
        scrollStartX = ((ScrollPane)target).getScrollX();
    }

    @Override
    protected void update (float percent) {
        final ScrollPane pane = (ScrollPane)target;
        // Moves from the position at the start of the action towards the target by the given share, and
        // lands exactly on the target at percent 1.
        pane.setScrollX(scrollStartX + (scrollFinishX - scrollStartX) * percent);
    }

    public void setScrollX(float scrollFinishX){
        this.scrollFinishX = scrollFinishX;
    }
}
