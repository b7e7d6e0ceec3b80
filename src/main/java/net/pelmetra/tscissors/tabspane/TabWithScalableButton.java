package net.pelmetra.tscissors.tabspane;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Adds a scale for each button state and a scale origin, given as a fraction of the button size.
 */
public class TabWithScalableButton extends Tab {

    /**
     * Defaults of 1 leave the button unscaled until setButtonScale is called.
     */
    private float lockedScale = 1f;
    private float inactiveScale = 1f;
    private float activeScale = 1f;

    /**
     * The default 0.5 fractions scale the button about its center.
     */
    private float originScaleY = 0.5f;
    private float originScaleX = 0.5f;

    /**
     * Create {@code TabWithScalableButton} with set button and content actors.
     * <p>Any actions with button and content should be done via {@code Tab} interface and
     * not via direct manipulation of button or actor.</p>
     *
     * @param button  button to trigger tab show, assumed to behave as button is behaved in {@link TabsPane}
     * @param content content actor that is assumed to be contained in {@link TabsPane}
     * @see TabsPane
     * @see Tab
     */
    public TabWithScalableButton(Button button, Actor content) {
        super(button, content);
    }

    /**
     * Set button's scale in different states.
     *
     * @param activeScale   scale to show button in active state, when tab is visible
     * @param inactiveScale scale to show button in inactive state, when tab is hidden
     * @param lockedScale   scale to show button in locked state
     */
    public void setButtonScale(float activeScale, float inactiveScale, float lockedScale) {
        this.activeScale = activeScale;
        this.inactiveScale = inactiveScale;
        this.lockedScale = lockedScale;
    }

    /**
     * Set button's specific scale origin in range >= 0.0 and <= 1.0.
     *
     * @param x X origin as percent of button width (e.g. 0 - 0%, 1 - 100%)
     * @param y y origin as percent of button height (e.g. 0 - 0%, 1 - 100%)
     * @throws IllegalArgumentException if any origin value is not in range >= 0.0 and <= 1.0
     */
    public void setOriginScale(float x, float y) {
        checkIsInRange(x);
        checkIsInRange(y);
        // These are only stored here; they take effect at the next finishAlign. For example, width
        // 80 and x 0.25 give originX 20.
        originScaleX = x;
        originScaleY = y;
    }

    /**
     * Internal method that handles what to do when button becomes active.
     * <p>Sets button style and scaling.</p>
     */
    @Override
    protected void buttonActionActive() {
        super.buttonActionActive();
        // In scene2d a Group's scale is drawn only when transform is on. finishAlign turns it on,
        // so scales set before the first align show only after it.
        button.setScale(activeScale);
    }

    /**
     * Internal method that handles what to do when button becomes inactive.
     * <p>Sets button style and scaling.</p>
     */
    @Override
    protected void buttonActionInactive() {
        super.buttonActionInactive();
        button.setScale(inactiveScale);
    }

    /**
     * Internal method that handles what to do when button becomes locked.
     * <p>Sets button style and scaling.</p>
     */
    @Override
    protected void buttonActionLocked() {
        super.buttonActionLocked();
        // Unlocking is not overridden, so this scale stays until the tab next becomes active or
        // inactive.
        button.setScale(lockedScale);
    }

    /**
     * Finishing the tab align.
     * <p>Enables button transform and sets its origin from the button's final size.</p>
     */
    @Override
    protected void finishAlign() {
        // The origin is computed from the final size, so this must run after TabsPane has sized
        // the button.
        button.setTransform(true);
        button.setOriginX(button.getWidth() * originScaleX);
        button.setOriginY(button.getHeight() * originScaleY);
    }

    /**
     * Checks if the value is in range >= 0.0 and <= 1.0
     *
     * @param value value to check
     * @throws IllegalArgumentException if value is not in range >= 0.0 and <= 1.0
     */
    private void checkIsInRange(float value) throws IllegalArgumentException {
        // Zero is allowed here, unlike the range check in TabsPane, which rejects 0.
        if (value < 0f || value > 1) {
            throw new IllegalArgumentException("Value must be in range >= 0.0 and <= 1.0");
        }
    }
}
