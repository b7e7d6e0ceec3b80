package net.pelmetra.tscissors.tabspane;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Pairs a tab button with its content actor. TabsPane changes the tab's state only through
 * setActive, setInactive, setLocked and setUnlocked.
 */
public class Tab {
    protected Button button;
    private Actor content;
    /**
     * TabsPane.showTab reads this field directly, so it must stay reachable from the package.
     */
    protected boolean isLocked;
    protected Button.ButtonStyle inactive;
    protected Button.ButtonStyle active;
    protected Button.ButtonStyle locked;

    /**
     * Create {@code Tab} with set button and content actors.
     * <p>Any actions with button and content should be done via
     * {@code Tab} interface and not via direct manipulation of button or actor.</p>
     *
     * @param button  button to trigger tab show, assumed to behave as button is behaved in {@link TabsPane}
     * @param content content actor that is assumed to be contained in {@link TabsPane}
     * @see TabsPane
     */
    public Tab(Button button, Actor content) {
        this.button = button;
        this.content = content;
        // A new tab starts unlocked and has no styles, so state changes leave the button style
        // untouched until styles are set.
        this.isLocked = false;
    }

    /**
     * Set button styles for active and inactive states.
     *
     * @param activeButtonStyle   style to show button in active state, when tab is visible
     * @param inactiveButtonStyle style to show button in inactive state, when tab is hidden
     */
    public void setButtonStyle(Button.ButtonStyle activeButtonStyle, Button.ButtonStyle inactiveButtonStyle) {
        this.active = activeButtonStyle;
        this.inactive = inactiveButtonStyle;
    }

    /**
     * Set button style for locked state.
     *
     * @param lockedButtonStyle style to show when tab is locked
     */
    public void setLockedButtonStyle(Button.ButtonStyle lockedButtonStyle) {
        this.locked = lockedButtonStyle;
    }

    /**
     * Set tab to active state.
     * <p>Set this tab button to shown when called for in {@link TabsPane}.</p>
     * <p>Show content of this tab when called for in {@link TabsPane}.</p>
     */
    public void setActive() {
        buttonActionActive();
        content.setVisible(true);
    }

    /**
     * Set tab to not active state.
     * <p>Set this tab button to 'not shown' when called for in {@link TabsPane}.</p>
     * <p>Hide content of this tab when called for in {@link TabsPane}.</p>
     */
    public void setInactive() {
        buttonActionInactive();
        content.setVisible(false);
    }

    /**
     * Set tab to locked state.
     * <p>Set this tab button to locked when called for in {@link TabsPane}.</p>
     * <p>Hide content of this tab when called for in {@link TabsPane}.</p>
     */
    public void setLocked() {
        // Hides the content even if this is the pane's current tab; the pane keeps pointing at it.
        buttonActionLocked();
        isLocked = true;
        content.setVisible(false);
    }

    /**
     * Set tab to unlocked state.
     * <p>Set this tab button to unlocked when called for in {@link TabsPane}.</p>
     * <p>Hide content of this tab when called for in {@link TabsPane}.</p>
     */
    public void setUnlocked() {
        // Unlocking does not show the content again, even for the current tab; it needs a later
        // setActive call.
        buttonActionUnlocked();
        isLocked = false;
        content.setVisible(false);
    }

    /**
     * Internal method that handles what to do when button becomes active.
     * <p>Sets button style.</p>
     */
    protected void buttonActionActive() {
        // A null style means the button keeps whatever style it already has, so every style is
        // optional.
        if (active != null) {
            button.setStyle(active);
        }
    }

    /**
     * Internal method that handles what to do when button becomes inactive.
     * <p>Sets button style.</p>
     */
    protected void buttonActionInactive() {
        if (inactive != null) {
            button.setStyle(inactive);
        }
    }

    /**
     * Internal method that handles what to do when button becomes locked.
     * <p>Sets button style.</p>
     */
    protected void buttonActionLocked() {
        if (locked != null) {
            button.setStyle(locked);
        }
    }

    /**
     * Internal method that handles what to do when button becomes unlocked.
     * <p>Sets button style same as for becomes inactive.</p>
     */
    protected void buttonActionUnlocked() {
        // There is no separate unlocked style; an unlocked button looks like an inactive one.
        if (inactive != null) {
            button.setStyle(inactive);
        }
    }

    /**
     * Get tab button.
     *
     * @return tab button
     */
    public Button getButton() {
        return button;
    }

    /**
     * Get tab content.
     *
     * @return tab content
     */
    public Actor getContent() {
        return content;
    }

    /**
     * Checks whether tab is locked or not.
     *
     * @return {@code true} if tab is locked
     */
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Finishing the tab align.
     * <p>This method is called from {@link TabsPane#align(int)} after the tab's button and content
     * have been sized and positioned.</p>
     */
    protected void finishAlign() {

    }

    /**
     * Move all tab's elements buttons and contents by a given amount
     *
     * @param deltaX x move amount
     * @param deltaY y move amount
     */
    void moveElementsBy(float deltaX, float deltaY) {
        // Package-private because TabsPane.trim uses it to shift the button and the content
        // together.
        button.moveBy(deltaX, deltaY);
        content.moveBy(deltaX, deltaY);
    }
}
