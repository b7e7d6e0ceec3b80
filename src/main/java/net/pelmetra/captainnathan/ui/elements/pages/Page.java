/*
 * An abstract scene2d group that acts as one page of a PagesPane. The pane sets the back-reference
 * and drives the page through the activation, selection, touch and action hooks declared here.
 */
package net.pelmetra.captainnathan.ui.elements.pages;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class Page extends Group {
    private PagesPane pagesPane;

    public void setPagesPane(PagesPane pagesPane) {
        this.pagesPane = pagesPane;
    }

    public PagesPane getPagesPane() {
        return pagesPane;
    }

    public abstract void setActive();

    public abstract void setInactive();

    public abstract void setSelected();

    public abstract boolean isSelected();

    public abstract void selectedTouchDown();

    public abstract boolean isTouchDownScrollAllowed();

    public abstract void action();
}
