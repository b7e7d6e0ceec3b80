package net.pelmetra.tscissors.tabspane;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Widget for managing tabs.
 * Displays tabs, keeps them and their borders.
 * Works with content actors.
 * Can align contents.
 * Can manage tab lock and active states.
 */
public class TabsPane extends Group {
    // default ratios
    public static final float BUTTON_SIZE_RATIO = 1f;
    /**
     * Default share of the button strip given to the close button.
     */
    public static final float CLOSE_BUTTON_AREA_RATIO = 0.1f;
    /**
     * Default share of the inner extent across the strip given to the content; the rest becomes
     * the button strip.
     */
    public static final float TAB_AREA_RATIO = 0.9f;

    // pads
    private float innerVerticalPad;
    /**
     * innerHorizontalPad and innerVerticalPad are cached sums kept in step only by
     * setInnerPadding.
     */
    private float innerHorizontalPad;
    /**
     * Set only by setButtonAreaPadding, as the sum of both button area pads.
     */
    private float buttonAreaDoublePad;
    private float closeButtonLeftPad;
    private float closeButtonRightPad;
    private float closeButtonTopPad;
    private float closeButtonBottomPad;

    private Drawable background;
    private Array<Tab> tabs;
    /**
     * Null until setContent runs; showTab relies on it being set.
     */
    private Tab currentTab;
    private Button closeButton;

    private float tabAreaRatio = TAB_AREA_RATIO;

    private float buttonBottomPad = 0f;
    private float buttonTopPad = 0f;
    private float buttonRightPad = 0f;
    private float buttonLeftPad = 0f;

    private float buttonAreaSecondPad = 0f;
    private float buttonAreaFirstPad = 0f;

    private float innerBottomPad = 0f;
    private float innerTopPad = 0f;
    private float innerRightPad = 0f;
    private float innerLeftPad = 0f;

    /**
     * The measured values below hold the results of the last align and read 0 before any align.
     */
    private float buttonHeight = 0;
    private float buttonWidth = 0;
    private float innerHeight = 0;
    private float innerWidth = 0;
    private float closeButtonHeight = 0;
    private float closeButtonWidth = 0;
    private float tabContentHeight = 0;
    private float tabContentWidth = 0;

    private boolean buttonForceSquare = false;

    private int buttonAlign = Align.center;

    private float buttonSizeRatio = BUTTON_SIZE_RATIO;
    private float closeButtonSizeRatio = BUTTON_SIZE_RATIO;
    private float closeButtonAreaRatio = CLOSE_BUTTON_AREA_RATIO;

    private int closeButtonAlign = Align.center;
    private boolean closeButtonForceSquare = false;

    /**
     * Set tabs and add their buttons and contents to this widget.
     * The first tab in array will be displayed first.
     *
     * @param tabs array of tabs to use
     * @throws IllegalArgumentException if tabs array is empty
     */
    public void setContent(Array<Tab> tabs) throws IllegalArgumentException {
        // This guard also protects align, which divides by tabs.size. A null array throws before
        // this check.
        if (tabs.size == 0) {
            throw new IllegalArgumentException("Tabs map size can't be 0");
        }
        // The array is kept by reference, and each listener holds a fixed index, so its order must
        // not change after this call.
        this.tabs = tabs;
        for (int i = 0; i < tabs.size; i++) {
            Tab tab = tabs.get(i);
            if (i == 0) {
                tab.setActive();
                currentTab = tab;
            } else {
                tab.setInactive();
            }
            tab.getButton().addListener(new TabListener(i));
            // Content is added before the button, and scene2d draws children in order, so buttons
            // appear on top of the content.
            addActor(tab.getContent());
            addActor(tab.getButton());
        }
    }

    /**
     * Sets <i>close</i> button to hide widget or its part.
     *
     * @param closeButton the <i>close</i> button
     */
    public void setCloseButton(Button closeButton) {
        this.closeButton = closeButton;
        // A previously set close button is not removed from the group.
        addActor(closeButton);
    }

    /**
     * Perform actual {@link TabsPane} align.
     * <p>{@link TabsPane} is being aligned according to {@code align} parameter
     * ({@link Align#bottom}, {@link Align#left} or {@link Align#right}) or places
     * tab buttons at the top for any other value.
     * <p>Passed {@code align} forces tabs-buttons to same edge, where the close button is also placed if exists.
     *
     * @param align align value
     * @see Align
     */
    public void align(int align) {
        // Uses the current size of the group, so call this after setContent and setSize.
        // stripHeight and stripWidth hold the strip's extra height or width.
        float stripHeight = 0f;
        float stripWidth = 0f;
        switch (align) {
            case Align.bottom:
                alignTabsVertical(true);
                stripHeight = buttonTopPad + buttonHeight;
                break;
            case Align.left:
                alignTabsHorizontal(true);
                stripWidth = buttonRightPad + buttonWidth;
                break;
            case Align.right:
                alignTabsHorizontal(false);
                stripWidth = buttonLeftPad + buttonWidth;
                break;
            default:
                alignTabsVertical(false);
                stripHeight = buttonBottomPad + buttonHeight;
                break;
        }
        // The inner size is the content size plus the strip along the axis where the buttons sit.
        innerWidth = tabContentWidth + stripWidth;
        innerHeight = tabContentHeight + stripHeight;
        // The close button size is only recorded here; it is not part of the inner size.
        if (closeButton != null) {
            closeButtonWidth = closeButton.getWidth();
            closeButtonHeight = closeButton.getHeight();
        }

    }

    /**
     * Align tab buttons in a row above or below the content.
     *
     * @param atBottom if {@code true} aligns buttons at bottom edge or else at top
     */
    private void alignTabsVertical(boolean atBottom) {
        // contentExtent is the content height and stripExtent is the strip height. For example,
        // height 200 with pads 20 gives 162 and 18.
        float contentExtent = (getHeight() - innerVerticalPad) * tabAreaRatio;
        float stripExtent = getHeight() - innerVerticalPad - contentExtent;
        float buttonWidth;
        if (closeButton != null) {
            // The close button takes a share of the inner width at the right edge. For example,
            // width 300 with ratio 0.1 gives 30.
            buttonWidth = closeButtonAreaRatio * (getWidth() - innerHorizontalPad);
            setSizeAndAlignButton(closeButton,
                    closeButtonForceSquare,
                    closeButtonAlign,
                    closeButtonSizeRatio,
                    getWidth() - innerRightPad,
                    atBottom ? innerBottomPad + stripExtent : getHeight() - innerTopPad,
                    buttonWidth,
                    stripExtent,
                    closeButtonLeftPad,
                    closeButtonRightPad,
                    closeButtonTopPad,
                    closeButtonBottomPad);
            // The remaining width is split evenly. For example, 300 - 30 - 10 of area pads gives
            // 260, which makes 65 per tab for 4 tabs.
            buttonWidth = getWidth() - buttonAreaDoublePad - buttonWidth - innerHorizontalPad;
            buttonWidth = buttonWidth / tabs.size;
        } else {
            buttonWidth = getWidth() - buttonAreaDoublePad - innerHorizontalPad;
            buttonWidth = buttonWidth / tabs.size;
        }
        for (int i = 0; i < tabs.size; i++) {
            Tab tab = tabs.get(i);
            // Positions passed on are top-right corners of each cell, so (i + 1) gives cell i's
            // right edge. For example, first pad 5 and width 65 put tab 0 at 70.
            float posX = innerLeftPad + buttonAreaFirstPad + (i + 1) * buttonWidth;
            setSizeAndAlignButton(tab.getButton(),
                    buttonForceSquare,
                    buttonAlign,
                    buttonSizeRatio,
                    posX,
                    atBottom ? innerBottomPad + stripExtent : getHeight() - innerTopPad,
                    buttonWidth,
                    stripExtent,
                    buttonLeftPad,
                    buttonRightPad,
                    buttonTopPad,
                    buttonBottomPad);
            // Every tab's content gets the same size and position; only visibility tells them
            // apart.
            tab.getContent().setSize(getWidth() - innerHorizontalPad, contentExtent);
            if (atBottom) {
                tab.getContent().setPosition(innerLeftPad, innerBottomPad + stripExtent);
            } else {
                tab.getContent().setPosition(innerLeftPad, innerBottomPad);
            }

            // Runs after the button and content are sized so that subclasses see final sizes.
            tab.finishAlign();
        }
        // All buttons get the same area and pads, so the first tab's sizes stand for all of them.
        Tab firstTab = tabs.get(0);
        if (firstTab != null) {
            this.buttonWidth = firstTab.getButton().getWidth();
            buttonHeight = firstTab.getButton().getHeight();
            tabContentWidth = firstTab.getContent().getWidth();
            tabContentHeight = firstTab.getContent().getHeight();
        }
    }

    /**
     * Align tab buttons in a column beside the content.
     *
     * @param atLeft if {@code true} aligns at left edge or else at right
     */
    private void alignTabsHorizontal(boolean atLeft) {
        // As in alignTabsVertical: contentExtent is the content width and stripExtent is the strip
        // width.
        float contentExtent = (getWidth() - innerHorizontalPad) * tabAreaRatio;
        float stripExtent = getWidth() - innerHorizontalPad - contentExtent;
        float buttonWidth;
        if (closeButton != null) {
            // Unlike the vertical case, the area pads are subtracted before the ratio is applied.
            buttonWidth = closeButtonAreaRatio * (getHeight() - innerVerticalPad - buttonAreaDoublePad);
            setSizeAndAlignButton(closeButton,
                    closeButtonForceSquare,
                    closeButtonAlign,
                    closeButtonSizeRatio,
                    atLeft ? innerLeftPad + stripExtent : getWidth() - innerRightPad,
                    getHeight() - innerTopPad,
                    stripExtent,
                    buttonWidth,
                    closeButtonLeftPad,
                    closeButtonRightPad,
                    closeButtonTopPad,
                    closeButtonBottomPad);
            buttonWidth = getHeight() - buttonWidth - innerVerticalPad - buttonAreaDoublePad;
            buttonWidth = buttonWidth / tabs.size;
        } else {
            buttonWidth = getHeight() - innerVerticalPad - buttonAreaDoublePad;
            buttonWidth = buttonWidth / tabs.size;
        }
        for (int i = 0; i < tabs.size; i++) {
            Tab tab = tabs.get(i);
            // The y value is the top of cell i counted upward, so tab 0 sits lowest and the close
            // button sits above the last tab.
            float posY = innerBottomPad + buttonAreaFirstPad + (i + 1) * buttonWidth;
            setSizeAndAlignButton(tab.getButton(),
                    buttonForceSquare,
                    buttonAlign,
                    buttonSizeRatio,
                    atLeft ? innerLeftPad + stripExtent : innerLeftPad + contentExtent + stripExtent,
                    posY,
                    stripExtent,
                    buttonWidth,
                    buttonLeftPad,
                    buttonRightPad,
                    buttonTopPad,
                    buttonBottomPad);
            tab.getContent().setSize(contentExtent, getHeight() - innerVerticalPad);
            if (atLeft) {
                tab.getContent().setPosition(innerLeftPad + stripExtent, innerBottomPad);
            } else {
                // With the strip on the right, the content starts at the left inner pad.
                tab.getContent().setPosition(innerLeftPad, innerBottomPad);
            }
            tab.finishAlign();
        }
        Tab firstTab = tabs.get(0);
        if (firstTab != null) {
            this.buttonWidth = firstTab.getButton().getWidth();
            buttonHeight = firstTab.getButton().getHeight();
            tabContentWidth = firstTab.getContent().getWidth();
            tabContentHeight = firstTab.getContent().getHeight();
        }
    }

    /**
     * Sizes and aligns button or square button.
     *
     * @param button       the button to align
     * @param forceSquare  if {@code true} then button will be squared
     * @param alignTo      align point
     * @param sizeRatio    size ratio usable for squared button
     * @param x            target position by x
     * @param y            target position by y
     * @param areaX        area size by x
     * @param areaY        area size by y
     * @param leftPad      left pad for usual button
     * @param rightPad     right pad for usual button
     * @param topPad       top pad for usual button
     * @param bottomPad    bottom pad for usual button
     */
    private void setSizeAndAlignButton(Button button,
                                       boolean forceSquare,
                                       int alignTo,
                                       float sizeRatio,
                                       float x,
                                       float y,
                                       float areaX,
                                       float areaY,
                                       float leftPad,
                                       float rightPad,
                                       float topPad,
                                       float bottomPad) {
        // (x, y) is the top-right corner of the cell. Square mode uses alignTo and ignores the
        // pads; the other mode uses the pads and ignores alignTo.
        if (forceSquare) {
            setButtonSquareSize(button, areaX, areaY, sizeRatio);
            alignSquareButton(button, alignTo, x, y, areaX, areaY);
        } else {
            setButtonSize(button, areaX, areaY, leftPad + rightPad, topPad + bottomPad);
            alignButton(button, x, y, rightPad, topPad);
        }
    }

    /**
     * Sets any button (not squared) size.
     *
     * @param button        the button
     * @param areaX         area size by x
     * @param areaY         area size by y
     * @param horizontalPad sum of left and right gaps
     * @param verticalPad   sum of top and bottom gaps
     */
    private void setButtonSize(Button button,
                               float areaX,
                               float areaY,
                               float horizontalPad,
                               float verticalPad) {
        // The pads are subtracted without clamping.
        button.setSize(areaX - horizontalPad, areaY - verticalPad);
    }

    /**
     * Sets the button squared size.
     *
     * @param button    the squared button
     * @param areaX     area size by x
     * @param areaY     area size by y
     * @param sizeRatio the button size ratio
     */
    private void setButtonSquareSize(Button button, float areaX, float areaY, float sizeRatio) {
        // For example, an area of 65 by 18 with ratio 0.8 gives a square of 14.4.
        float size = Math.min(areaX, areaY) * sizeRatio;
        button.setSize(size, size);
    }

    /**
     * Aligns squared button.
     *
     * @param button  the squared button to align
     * @param alignTo align point
     * @param x       target position by x
     * @param y       target position by y
     * @param areaX   area size by x
     * @param areaY   area size by y
     */
    private void alignSquareButton(Button button, int alignTo, float x, float y, float areaX, float areaY) {
        // Each case places the square inside the cell, whose top-right is (x, y). Any value not
        // listed, including Align.center, centers it.
        switch (alignTo) {
            case Align.left:
                button.setPosition(x - areaX, y - areaY / 2f - button.getHeight() / 2f);
                break;
            case Align.top:
                button.setPosition(x - areaX / 2f - button.getWidth() / 2f, y - button.getHeight());
                break;
            case Align.right:
                button.setPosition(x - button.getWidth(), y - areaY / 2f - button.getHeight() / 2f);
                break;
            case Align.bottom:
                button.setPosition(x - areaX / 2f - button.getWidth() / 2f, y - areaY);
                break;
            case Align.topLeft:
                button.setPosition(x - areaX, y - button.getHeight());
                break;
            case Align.topRight:
                button.setPosition(x - button.getWidth(), y - button.getHeight());
                break;
            case Align.bottomRight:
                button.setPosition(x - button.getWidth(), y - areaY);
                break;
            case Align.bottomLeft:
                button.setPosition(x - areaX, y - areaY);
                break;
            default:
                button.setPosition(x - areaX / 2f - button.getWidth() / 2f, y - areaY / 2f - button.getHeight() / 2f);
        }
    }

    /**
     * Aligns a button that is not squared.
     *
     * @param button   the button to align
     * @param x        target position by x
     * @param y        target position by y
     * @param rightPad right gap
     * @param topPad   top gap
     */
    private void alignButton(Button button, float x, float y, float rightPad, float topPad) {
        // Only the right and top pads shift the button; the left and bottom pads just shrink its
        // size.
        button.setPosition(x - button.getWidth() - rightPad, y - button.getHeight() - topPad);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn before super.draw so it sits behind the children. It uses getX and getY because
        // the group's transform is applied only inside super.draw.
        drawBackground(batch, parentAlpha, getX(), getY());
        super.draw(batch, parentAlpha);
    }

    /**
     * Draw background.
     *
     * @param batch       batch to use to draw
     * @param parentAlpha alpha value
     * @param x           x position
     * @param y           y position
     */
    private void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        if (background == null) {
            return;
        }
        Color color = getColor();
        // Multiplying in parentAlpha lets a fading parent fade the background too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        background.draw(batch, x, y, getWidth(), getHeight());
    }

    /**
     * Show tab's content by index and hide others.
     *
     * @param index tab's index to show
     * @throws IllegalArgumentException if {@code index} out of range or target tab is locked
     */
    public void showTab(int index) throws IllegalArgumentException {
        checkIsTabExist(index);
        if (isTabLocked(index)) {
            throw new IllegalArgumentException("Tab is locked");
        }
        // A locked current tab is not restyled as inactive, which would overwrite its locked
        // style; setLocked already hid its content.
        if (!currentTab.isLocked) {
            currentTab.setInactive();
        }
        // Showing the current tab again just reapplies its active state.
        currentTab = tabs.get(index);
        currentTab.setActive();
    }

    /**
     * Lock tab's state.
     *
     * @param indexToLock tab's index to lock
     * @throws IllegalArgumentException if {@code index} out of range
     */
    public void lockTab(int indexToLock) {
        checkIsTabExist(indexToLock);
        // Locking the current tab hides its content, but currentTab still points to it, so no
        // content shows until showTab selects an unlocked tab.
        tabs.get(indexToLock).setLocked();
    }

    /**
     * Unlock tab's state.
     *
     * @param indexToUnlock tab's index to unlock
     * @throws IllegalArgumentException if {@code index} out of range
     */
    public void unlockTab(int indexToUnlock) {
        checkIsTabExist(indexToUnlock);
        tabs.get(indexToUnlock).setUnlocked();
    }

    /**
     * Checks if the tab is locked.
     *
     * @param index tab to check index
     * @return true if tab is locked
     * @throws IllegalArgumentException if {@code index} out of range
     */
    public boolean isTabLocked(int index) {
        checkIsTabExist(index);
        return tabs.get(index).isLocked();
    }

    /**
     * Get the number of tabs.
     *
     * @return number of tabs
     */
    public int getTabCount() {
        // Throws before setContent, because tabs is still null.
        return tabs.size;
    }

    /**
     * Set the widget background.
     *
     * @param background the background
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Set inner area padding.
     *
     * @param padLeft   left pad
     * @param padRight  right pad
     * @param padTop    top pad
     * @param padBottom bottom pad
     */
    public void setInnerPadding(float padLeft, float padRight, float padTop, float padBottom) {
        innerLeftPad = padLeft;
        innerRightPad = padRight;
        innerTopPad = padTop;
        innerBottomPad = padBottom;
        // align uses these cached sums; this is the only place that updates them.
        innerHorizontalPad = innerLeftPad + innerRightPad;
        innerVerticalPad = innerTopPad + innerBottomPad;
    }

    /**
     * Set button area additional padding.
     *
     * @param pad1 some pad at side
     * @param pad2 some pad at opposite side
     */
    public void setButtonAreaPadding(float pad1, float pad2) {
        buttonAreaFirstPad = pad1;
        buttonAreaSecondPad = pad2;
        buttonAreaDoublePad = buttonAreaFirstPad + buttonAreaSecondPad;
    }

    /**
     * Set close button occupies ratio.
     *
     * @param sizeRatioByVertical vertical occupy size ratio
     * @throws IllegalArgumentException if size ratio is not in range > 0.0 and <= 1.0
     */
    public void setCloseButtonSizeRatio(float sizeRatioByVertical) throws IllegalArgumentException {
        // Zero is rejected, so the close button always gets a positive size ratio.
        checkIsInRange(sizeRatioByVertical);
        this.closeButtonSizeRatio = sizeRatioByVertical;
    }

    /**
     * Sets tab content occupy ratio.
     *
     * @param tabAreaRatio tab content occupy ratio
     * @throws IllegalArgumentException if occupy ratio is not in range > 0.0 and <= 1.0
     */
    public void setTabAreaRatio(float tabAreaRatio) {
        checkIsInRange(tabAreaRatio);
        this.tabAreaRatio = tabAreaRatio;
    }

    /**
     * Checks if tab's index is not out of range.
     *
     * @param indexToCheck input tab index to check
     * @throws IllegalArgumentException if {@code indexToCheck} >= {@link #tabs}.size or < 0
     */
    private void checkIsTabExist(int indexToCheck) throws IllegalArgumentException {
        // Out-of-range indexes are reported as IllegalArgumentException, not as an index
        // exception.
        if (indexToCheck >= tabs.size || indexToCheck < 0) {
            throw new IllegalArgumentException("Tab with index " + indexToCheck + " not found!");
        }
    }

    /**
     * Check if the tab with given index exists.
     *
     * @param index tab index to check
     * @return true if index is >= 0 and < size of tabs
     */
    public boolean isTabExist(int index) {
        return index >= 0 && index < tabs.size;
    }

    /**
     * If made {@code true} sets close button size equal.
     *
     * @param forceSquare {@code true} if need set button to squared
     */
    public void setCloseButtonForceSquare(boolean forceSquare) {
        this.closeButtonForceSquare = forceSquare;
    }

    /**
     * Sets close button gap for all sides.
     *
     * @param left   left gap
     * @param right  right gap
     * @param top    top gap
     * @param bottom bottom gap
     */
    public void setCloseButtonPadding(float left, float right, float top, float bottom) {
        this.closeButtonLeftPad = left;
        this.closeButtonRightPad = right;
        this.closeButtonTopPad = top;
        this.closeButtonBottomPad = bottom;
    }

    /**
     * Sets close button area ratio.
     *
     * @param verticalAreaRatio area ratio
     */
    public void setCloseButtonAreaRatio(float verticalAreaRatio) {
        checkIsInRange(verticalAreaRatio);
        this.closeButtonAreaRatio = verticalAreaRatio;
    }

    /**
     * Sets close button align.
     *
     * @param align the close button align
     */
    public void setCloseButtonAlign(int align) {
        this.closeButtonAlign = align;
    }

    /**
     * If made {@code true} sets buttons size equal.
     *
     * @param forceSquare {@code true} if need set button to squared
     */
    public void setButtonForceSquare(boolean forceSquare) {
        this.buttonForceSquare = forceSquare;
    }

    /**
     * Sets button gap for all sides.
     *
     * @param left   left gap
     * @param right  right gap
     * @param top    top gap
     * @param bottom bottom gap
     */
    public void setButtonPadding(float left, float right, float top, float bottom) {
        this.buttonLeftPad = left;
        this.buttonRightPad = right;
        this.buttonTopPad = top;
        this.buttonBottomPad = bottom;
    }

    /**
     * Sets buttons size.
     *
     * @param sizeRatio size ratio relative maximum space
     */
    public void setButtonSizeRatio(float sizeRatio) {
        checkIsInRange(sizeRatio);
        this.buttonSizeRatio = sizeRatio;
    }

    /**
     * Sets button align, applied only if {@code buttonForceSquare} is made {@code true}.
     *
     * @param align button align
     */
    public void setButtonAlign(int align) {
        this.buttonAlign = align;
    }

    /**
     * Checks if the value is in range > 0.0 and <= 1.0
     *
     * @param value value to check
     * @throws IllegalArgumentException if value is not in range > 0.0 and <= 1.0
     */
    private void checkIsInRange(float value) {
        // The range excludes 0 but includes 1.
        if (value <= 0 || value > 1) {
            throw new IllegalArgumentException("Value must be in range > 0.0 and <= 1.0");
        }
    }

    /**
     * Trim {@link TabsPane} to its inner size.
     *
     * @param fitToInner if {@code true} then fits {@link TabsPane} to inner size, otherwise -
     *                   sets size {@code inner size} + {@code inner padding}
     */
    public void trim(boolean fitToInner) {
        float width;
        float height;
        float px;
        float py;
        // Fitting drops the inner pads. For example, width 300, innerWidth 260 and pads 20 give px
        // 20, and content at x 20 moves to 0.
        if (fitToInner) {
            width = innerWidth;
            height = innerHeight;
            px = getWidth() - width - innerRightPad;
            py = getHeight() - height - innerTopPad;
        } else {
            width = innerWidth + innerLeftPad + innerRightPad;
            height = innerHeight + innerTopPad + innerBottomPad;
            // Keeping the pads gives a width of 300 in that example, so px is 0 and nothing moves
            // along x.
            px = getWidth() - width;
            py = getHeight() - height;
        }
        // setSize keeps the bottom-left origin fixed, so children are shifted back by the change
        // to stay aligned with the new top and right edges.
        if (px != 0 || py != 0) {
            setSize(width, height);
            if (closeButton != null) {
                closeButton.moveBy(-px, -py);
            }
            // Only the close button and the tab elements are shifted; other actors added to the
            // group stay where they are.
            for (Tab tab : tabs) {
                tab.moveElementsBy(-px, -py);
            }
        }
    }

    public float getButtonWidth() {
        return buttonWidth;
    }

    public float getButtonHeight() {
        return buttonHeight;
    }

    public float getCloseButtonWidth() {
        return closeButtonWidth;
    }

    public float getCloseButtonHeight() {
        return closeButtonHeight;
    }

    public float getTabContentWidth() {
        return tabContentWidth;
    }

    public float getTabContentHeight() {
        return tabContentHeight;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public float getInnerHeight() {
        return innerHeight;
    }

    /**
     * Created once per tab by setContent; its index is fixed from then on.
     */
    private class TabListener extends InputListener {
        private int index;

        private TabListener(int index) {
            this.index = index;
        }

        /**
         * Tab touchUp event.
         * <p>If the target button tab is not locked the content of this tab will be shown
         * and contents of other tabs are hidden.</p>
         */
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // showTab throws on a locked tab, so checking first lets touches on locked tabs do
            // nothing.
            if (!isTabLocked(index)) {
                showTab(index);
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // In scene2d, touchUp reaches this listener only if touchDown returned true. It then
            // fires even when the pointer is released outside the button.
            return true;
        }
    }
}
