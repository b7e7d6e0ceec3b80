/*
 * A horizontal pager: pages added with setContent sit in a HorizontalGroup, and when movement ends
 * the pane snaps so that one page is selected and the rest are set inactive. act calls update
 * every frame, which reads the ScrollPane's panning, dragging and flinging state. While the user
 * moves, update records the scroll direction and activates all pages once. Once motion stops, it
 * snaps either to the nearest page, judged by direction and scrollCoefficient, or to a page chosen
 * by a tap or by scrollToPage. Every move goes through scroll, which animates with a
 * ScrollToXAction when smooth scrolling is enabled and jumps otherwise.
 */
package net.pelmetra.captainnathan.ui.elements.pages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class PagesPane<T extends Page> extends ScrollPane {
    private Array<T> pages;

    private ScrollToXAction scrollToXAction;

    private float scrollCoefficient = 0.25f;

    private float pad = 0f;
    private HorizontalGroup content;

    /**
     * Set when the pane must settle on a page once all touching and motion stop; update clears it
     * when it performs the snap.
     */
    private boolean isActive;

    /**
     * When true, the next settle goes to forceScrollX instead of to the page nearest the current
     * scroll.
     */
    private boolean forceScroll;

    private boolean isTouchDown;

    /**
     * True when the last movement decreased scrollX; it chooses which edge test the snapping code
     * applies.
     */
    private boolean isScrollLeft;

    private float forceScrollX;

    private T selectedPage;

    private float lastScrollX;

    /**
     * Set on each touch-down so that the first frame of panning, dragging or flinging calls
     * setActive on every page exactly once.
     */
    private boolean activeAll;

    private Drawable background;

    private float backgroundWidth;
    private float backgroundHeight;
    private float halfBackgroundWidth;
    private float halfBackgroundHeight;

    private ActorGestureListener gestureListener;

    /**
     * lastX and panDelay detect a gesture detector left in the panning state after the finger has
     * lifted; see update.
     */
    private float lastX;
    private float panDelay;

    private int defaultPage = 0;

    public PagesPane(HorizontalGroup actor) {
        super(actor);
        content = actor;
        isActive = false;
        forceScroll = false;
        isScrollLeft = false;
        activeAll = false;

        // Removes every InputListener the ScrollPane registered, so the listener below takes over
        // touch handling. The gesture listener is kept so update can reset it.
        Iterator<EventListener> listenerIterator = getListeners().iterator();
        while (listenerIterator.hasNext()) {
            EventListener item = listenerIterator.next();
            if(item instanceof InputListener) {
                listenerIterator.remove();
            }
            if(item instanceof ActorGestureListener) {
                gestureListener = (ActorGestureListener) item;
            }
        }

        addListener(new InputListener () {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // A touch stops any running scroll animation and arms both a later snap and a
                // one-time activation of all pages. Returning true is what makes scene2d deliver
                // the matching touchUp.
                isTouchDown = true;
                if(scrollToXAction != null){
                    removeAction(scrollToXAction);
                }
                activeAll = true;
                isActive = true;
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                isTouchDown = false;
            }
        });
    }

    /**
     * Later snaps animate over duration seconds; disableSmoothScrolling makes them jump instead.
     */
    public void enableSmoothScrolling(float duration){
        scrollToXAction = new ScrollToXAction();
        scrollToXAction.setDuration(duration);
    }

    public void disableSmoothScrolling(){
        scrollToXAction = null;
    }

    /**
     * The pad is also stored because every snap target subtracts it, so a selected page sits just
     * after the left padding.
     */
    public void setPad(float pad) {
        content.padLeft(pad);
        content.padRight(pad);
        this.pad = pad;
    }

    /**
     * Attached to each page. A tap on an unselected page schedules a forced scroll to it, while a
     * tap on the selected page runs its action unless the pane is panning.
     */
    private class PageListener extends InputListener{
        private T page;

        private PageListener(T page){
            this.page = page;
        }

        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            if(page.isSelected()){
                page.selectedTouchDown();
            }
            return true;
        }

        @Override
        public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            if(!page.isSelected()){
                if(page.isTouchDownScrollAllowed()) {
                    forceScrollX = page.getX();
                    isActive = forceScroll = true;
                    // The direction comes from comparing the page's x with the middle of the
                    // visible area, so a page left of centre is treated as a leftward scroll.
                    isScrollLeft = forceScrollX < getScrollX() + (getWidth() / 2);
                }
            } else if(!isPanning()){
                page.action();
            }
        }
    }

    public void setContent(Array<T> actors){
        this.pages = actors;
        // Each page starts inactive and listening. Layout runs after every add so the page x
        // positions read by the snapping code are current.
        for (int i = 0; i < actors.size; i++){
            T actor = actors.get(i);
            actor.setInactive();
            actor.addListener(new PageListener(actor));
            actor.setPagesPane(this);
            content.addActor(actor);
            content.layout();
            layout();
        }
    }

    /**
     * Needs this to make changed default page to have an effect immediate using setDefaultPage
     * @param defaultPage what page is default
     */
    public void setDefaultPage(int defaultPage){
        if(pages.get(defaultPage) == null){
            throw new IllegalArgumentException("No such page!");
        }
        this.defaultPage = defaultPage;

        scrollToDefaultPage(true);
    }

    public void scrollToDefaultPage(boolean immediately){
        Page page = pages.get(defaultPage);
        if(page == null){
            throw new IllegalArgumentException("Wrong default page index!");
        }
        scrollToPage((T) page, immediately);
    }

    public void scrollToPage(int index, boolean immediately){
        Page page = pages.get(index);
        if(page == null){
            throw new IllegalArgumentException("Wrong page index!");
        }
        scrollToPage((T) page, immediately);
    }

    public void scrollToPage(T page, boolean immediately){
        // Any running animation is reset and removed first. An already selected page is left
        // alone, so the call does nothing more for it.
        if(scrollToXAction != null){
            scrollToXAction.reset();
            removeAction(scrollToXAction);
        }

        if(!page.isSelected()){
            forceScrollX = page.getX();
            isScrollLeft = forceScrollX < getScrollX() + (getWidth() / 2);

            // Jumping selects the page now; otherwise update performs the snap on the first frame
            // with no touch or motion.
            if(immediately){
                forceScrollToPageImmediately();
            } else {
                isActive = forceScroll = true;
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        update(delta);
    }

    private void update(float delta){
        // While the detector still reports panning but no finger is down, the scroll position is
        // watched. After it stays unchanged for more than 0.5 seconds of accumulated frame time,
        // the detector is reset, which ends the pan and lets the snap below run.
        if(isPanning() && !Gdx.input.isTouched()){
            if(lastX == getScrollX()){
                if(panDelay > 0.5f){
                    gestureListener.getGestureDetector().reset();
                    panDelay = 0f;
                } else {
                    panDelay += delta;
                }
            } else {
                lastX = getScrollX();
            }
        }

        // Motion has fully stopped, so the pending snap runs once and the flag is cleared.
        if(isActive && !isTouchDown && !isPanning() && !isDragging() && !isFlinging()){
            isActive = false;
            if(forceScroll){
                forceScrollToPage();
            } else {
                scrollToNearPage();
            }
        } else if(isPanning() || isDragging() || isFlinging()) {
            // While the user keeps moving, a snap stays pending and any forced target is dropped,
            // so the user's own movement decides the final page.
            if(activeAll){
                for (T page : pages) {
                    page.setActive();
                }
                activeAll = false;
            }
            float scrollX = getScrollX();
            if (lastScrollX != scrollX) {
                isScrollLeft = scrollX < lastScrollX;
                lastScrollX = scrollX;
            }
            isActive = true;
            forceScroll = false;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawBackground(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }

    protected void drawBackground (Batch batch, float parentAlpha) {
        if (background == null)
            return;

        // The background is centred on the pane at the size given to setBackgroundSize, tinted by
        // the pane colour and parent alpha. It is drawn before the content so it sits behind the
        // pages.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        background.draw(batch, getX() + (getWidth() / 2f) - halfBackgroundWidth, getY() + (getHeight() / 2f) - halfBackgroundHeight, backgroundWidth, backgroundHeight);
    }

    public void setBackground (Drawable background) {
        this.background = background;
        // Uses the pane's size at the time of the call; after a resize, setBackgroundSize has to
        // be called again.
        setBackgroundSize(getWidth(), getHeight());
    }

    public void setBackgroundSize(float width, float height){
        backgroundWidth = width;
        backgroundHeight = height;

        halfBackgroundWidth = backgroundWidth / 2f;
        halfBackgroundHeight = backgroundHeight / 2f;
    }

    public void setPageSpacing(float spacing){
        content.space(spacing);
    }

    /**
     * Selects a page from the current scroll and direction, sets every other visited page
     * inactive, and scrolls so the selected page sits after the padding.
     */
    private void scrollToNearPage() {
        if(pages.size > 0){
            boolean doSelect = true;
            float pageScroll = 0f;
            float scrollViewX = getScrollX() + pad;

            Iterator<T> iterator = pages.iterator();
            Page previousPage = null;

            float previousPageWidth = 0f;

            while (iterator.hasNext()){
                Page page = iterator.next();

                float pageX = page.getX();
                float pageWidth = page.getWidth();

                if(doSelect){
                    // Leftward example with pages 100 wide, spacing 10, pad 0 and coefficient
                    // 0.25, so pages sit at x 0, 110 and 220, and scrollX is 150. Page 0 gives
                    // scaledX −25, clamped to 0, and is passed; page 1 gives 85 and is passed.
                    // Page 2 gives 195, which is greater than 150, so page 1 is selected with
                    // target 220 − 100 − 10 = 110.
                    if(isScrollLeft){
                        float scaledX = pageX - scrollCoefficient * pageWidth;
                        if(scaledX < 0){
                            scaledX = pageX;
                        }

                        if(scrollViewX < scaledX){
                            doSelect = false;

                            if(previousPage != null){
                                setSelectedPage((T) previousPage);
                                pageScroll = pageX - previousPageWidth - content.getSpace() - pad;
                                page.setInactive();
                            } else {
                                setSelectedPage((T) page);
                            }
                        } else {
                            if(iterator.hasNext()) {
                                page.setInactive();
                                previousPage = page;
                                previousPageWidth = pageWidth;
                            } else {
                                doSelect = false;
                                setSelectedPage((T) page);
                                pageScroll = page.getX() - pad;
                            }
                        }
                    } else {
                        // Rightward example with the same layout and scrollX 40. Page 0 is passed
                        // because 40 > 25, and the target becomes the next page at 110. Page 1 is
                        // not passed because 40 is not greater than 135, so page 1 is selected and
                        // the target stays 110.
                        if(scrollViewX > pageX + (scrollCoefficient * pageWidth)){
                            pageScroll = pageX + pageWidth + content.getSpace() - pad;

                            if(iterator.hasNext()){
                                page.setInactive();
                            } else {
                                setSelectedPage((T) page);
                            }
                        } else {
                            doSelect = false;
                            setSelectedPage((T) page);
                        }
                    }
                } else {
                    page.setInactive();
                }
            }

            // The 1-pixel tolerance avoids starting a scroll when the pane is already aligned.
            if (Math.abs(getScrollX() - pageScroll) > 1) {
                scroll(pageScroll);
            }
        }
    }

    private void forceScrollToPage(){
        if(pages.size > 0){
            updatePagesAfterForceScroll();

            // Scrolling to forceScrollX − pad lines the chosen page's left edge up just after the
            // padding.
            scroll(forceScrollX - pad);
        }

        forceScroll = false;
    }

    private void forceScrollToPageImmediately(){
        if(pages.size > 0){
            updatePagesAfterForceScroll();

            // layout runs first so the pane's scroll range reflects the current content.
            // updateVisualScroll then makes the drawn position match at once instead of easing
            // toward it.
            layout();

            setScrollX(forceScrollX - pad);
            updateVisualScroll();
        }

        forceScroll = false;
    }

    /**
     * Selects the page whose x matches forceScrollX. For a target at 110 while scrolling left,
     * pages at 0 and 110 are passed, and the page at 220 is the first with x > 110, so the page at
     * 110 is selected. Scrolling right, pages with x < 110 are set inactive and the first page
     * with x ≥ 110 is selected.
     */
    private void updatePagesAfterForceScroll() {
        boolean doSelect = true;
        Iterator<T> iterator = pages.iterator();
        Page previousPage = null;
        while (iterator.hasNext()) {
            Page page = iterator.next();

            float pageX = page.getX();

            if(doSelect){
                if (isScrollLeft) {
                    if (forceScrollX < pageX) {
                        doSelect = false;
                        if (previousPage != null) {
                            setSelectedPage((T) previousPage);
                            page.setInactive();
                        } else {
                            setSelectedPage((T) page);
                        }
                    } else {
                        if (iterator.hasNext()) {
                            page.setInactive();
                            previousPage = page;
                        } else {
                            doSelect = false;
                            setSelectedPage((T) page);
                        }
                    }
                } else {
                    if (forceScrollX > pageX) {
                        if (iterator.hasNext()) {
                            page.setInactive();
                        } else {
                            setSelectedPage((T) page);
                        }
                    } else {
                        doSelect = false;
                        setSelectedPage((T) page);
                    }
                }
            } else {
                page.setInactive();
            }
        }
    }

    /**
     * One ScrollToXAction is reused. reset restarts its timing, so each call animates from the
     * scroll position read when the action begins to targetX over the configured duration.
     */
    private void scroll(float targetX){
        if(scrollToXAction != null){
            scrollToXAction.reset();
            scrollToXAction.setScrollX(targetX);
            addAction(scrollToXAction);
        } else {
            setScrollX(targetX);
        }
    }

    /**
     * Values outside 0 to 0.5 are rejected.
     */
    public void setScrollCoefficient(float scrollCoefficient) {
        if(scrollCoefficient < 0 || scrollCoefficient > 0.5){
            throw new IllegalArgumentException("Coefficient value must be between 0 and 0.5");
        }
        this.scrollCoefficient = scrollCoefficient;
    }

    /**
     * Only marks the given page as selected; setting the other pages inactive is left to the
     * callers.
     */
    private void setSelectedPage(T page){
        page.setSelected();
        this.selectedPage = page;
    }

    public T getSelectedPage(){
        return selectedPage;
    }
}
