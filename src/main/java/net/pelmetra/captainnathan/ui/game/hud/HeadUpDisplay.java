/*
 * Holds the in-game HUD actors and updates them as play changes: hp, ammo and score counters,
 * icons for collected resources, the ability countdown and the context buttons. HUDFactory builds
 * the group and fills it through the package-private setters, which must run before the public
 * update methods are used. Special buttons are registered once by id; showSpecialButton and
 * hideSpecialButton track the visible subset and repack it into a row from the right edge. restart
 * empties the per-attempt state while keeping the registered buttons.
 */
package net.pelmetra.captainnathan.ui.game.hud;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.TimerLabel;
import net.pelmetra.captainnathan.utils.CNException;

public class HeadUpDisplay extends Group {

    /**
     * First slot's x keeps the button's right edge 36 units from the screen edge, i.e. width minus
     * 171.
     */
    private final float SPECIAL_BUTTON_POSITION_START_X = CNGame.getVirtualScreenWidth() - 36f - HUDFactory.ACTION_BUTTON_SIZE;
    private final float SPECIAL_BUTTON_POSITION_Y;
    /**
     * Each further visible button goes 171 left, 135 of width plus a 36 gap, so the second sits at
     * width minus 342.
     */
    private final float SPECIAL_BUTTON_POSITION_STEP_LEFT;

    private Label hpLabel;
    private Label ammoLabel;
    private Label scoreLabel;
    private TimerLabel timer;
    private Touchpad touchpad;
    private Transporter transporter;
    private Group itemsGroup;
    /**
     * Every registered button by id, filled once by the factory.
     */
    private IntMap<Button> specialButtons = new IntMap<>(4);
    /**
     * Currently shown subset; repositioning walks this map, so its iteration order decides the
     * slots.
     */
    private IntMap<Button> visibleSpecialButtons = new IntMap<>(4);
    /**
     * Item icons keyed by resource id, matching the children of itemsGroup.
     */
    private IntMap<ItemActor> collectedItems = new IntMap<>(4);
    private Image cross;

    HeadUpDisplay() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // On Android the buttons sit above the shoot button: 309.6 + 190.08 + 36 = 535.68;
            // elsewhere 36 above the bottom.
            SPECIAL_BUTTON_POSITION_Y = 535.68f;
        } else {
            SPECIAL_BUTTON_POSITION_Y = 36f;
        }
        SPECIAL_BUTTON_POSITION_STEP_LEFT = -171f;
    }

    public void restart() {
        // Hides the shown buttons before clearing, since they stay as children and are reused.
        for (Button button : visibleSpecialButtons.values()) {
            button.setVisible(false);
        }

        visibleSpecialButtons.clear();
        collectedItems.clear();
        // Clearing both the map and the group's children keeps them in step; the next pickup
        // builds fresh icons.
        itemsGroup.clear();
        hideTimer();
        transporter.clear();
    }

    public void addItemActor(int resourceOnSceneId, Sprite resourceSprite, int initialCount) {
        // A repeated id only increments the existing icon, so initialCount matters only on first
        // pickup.
        if (collectedItems.containsKey(resourceOnSceneId)) {
            collectedItems.get(resourceOnSceneId).increment();
        } else {
            ItemActor itemActor = new ItemActor(HUDFactory.ITEM_ACTOR_SIZE, HUDFactory.ITEM_ACTOR_SIZE, initialCount, CNGame.getFont());
            itemActor.setSprite(resourceSprite, CNGame.ORIGINAL_MAX_ITEM_IMAGE_SIZE);
            collectedItems.put(resourceOnSceneId, itemActor);
            itemsGroup.addActor(itemActor);
        }
    }

    public void updateItemActorCount(int itemActorId, int newCount, boolean showCross) {
        if (newCount == 0) {
            // Zero count: the icon leaves the map at once, pulses to 1.4x and back over 0.8 s,
            // then removes itself from the group.
            ItemActor itemActor = collectedItems.remove(itemActorId);

            if (showCross) {
                showCross(itemActor);
            }

            itemActor.addAction(
                    sequence(
                            scaleTo(1.4f, 1.4f, 0.4f),
                            scaleTo(1f, 1f, 0.4f),
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()
                    )
            );
        } else {
            ItemActor itemActor = collectedItems.get(itemActorId);

            if (showCross) {
                showCross(itemActor);
            }

            // Nonzero count: the new number is shown and the same 0.8 s pulse plays without
            // removal.
            itemActor.setCount(newCount);
            itemActor.addAction(
                    sequence(
                            scaleTo(1.4f, 1.4f, 0.4f),
                            scaleTo(1f, 1f, 0.4f)
                    )
            );
        }
    }

    private void showCross(ItemActor itemActor) {
        // Item positions are relative to itemsGroup, so adding the group's offset places the cross
        // in HUD coordinates.
        cross.setPosition(itemsGroup.getX() + itemActor.getX(), itemsGroup.getY() + itemActor.getY());

        // The cross shows for 0.4 s, the first half of the item's pulse.
        cross.addAction(sequence(
                visible(true),
                delay(0.4f),
                visible(false))
        );
    }

    public void updateHP(int hp) {
        hpLabel.setText(Integer.toString(hp));
    }

    public void updateAmmo(int ammoCount) {
        ammoLabel.setText(Integer.toString(ammoCount));
    }

    public void updateScore(int scoreCount) {
        scoreLabel.setText(Integer.toString(scoreCount));
    }

    public void showSpecialButton(int id) {
        Button specialButton = specialButtons.get(id);
        // Only ids registered through setSpecialActionButton are valid; any other id throws.
        if (specialButton == null)
            throw new CNException("Wrong button ID: " + id);

        specialButton.setVisible(true);
        // Showing an already visible id overwrites the same entry, so a button never takes two
        // slots.
        visibleSpecialButtons.put(id, specialButton);

        // Repacking after each change closes gaps left by hidden buttons.
        setSpecialButtonPositions();
    }

    public void hideSpecialButton(int id) {
        visibleSpecialButtons.remove(id).setVisible(false);
        setSpecialButtonPositions();
    }

    private void setSpecialButtonPositions() {
        int positionIndex = 0;
        for (Button button : visibleSpecialButtons.values()) {
            button.setPosition(SPECIAL_BUTTON_POSITION_START_X + SPECIAL_BUTTON_POSITION_STEP_LEFT * positionIndex, SPECIAL_BUTTON_POSITION_Y);
            positionIndex++;
        }
    }

    void setSpecialActionButton(int id, Button button) {
        specialButtons.put(id, button);
        // Also adds the button as a child; it stays hidden until shown.
        addActor(button);
    }

    void setHpLabel(Label hpLabel) {
        this.hpLabel = hpLabel;
    }

    void setAmmoLabel(Label ammoLabel) {
        this.ammoLabel = ammoLabel;
    }

    void setScoreLabel(Label scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    void setAbilityTimer(TimerLabel abilityTimer) {
        this.timer = abilityTimer;
    }

    void setTransporter(Transporter transporter) {
        this.transporter = transporter;
    }

    void setTouchpad(Touchpad touchpad) {
        this.touchpad = touchpad;
    }

    void setItemsGroup(Group group) {
        this.itemsGroup = group;
    }

    void setCrossImage(Image cross) {
        this.cross = cross;
    }

    public Touchpad getTouchpad() {
        return touchpad;
    }

    public Transporter getTransporter() {
        return transporter;
    }

    public void showCounter(float totalValue) {
        // Starts counting from totalValue with a once-per-second refresh, then shows the timer.
        timer.start(totalValue, TimerLabel.TIMER_UPDATE_DELAY_EVERY_SECOND);
        timer.setVisible(true);
    }

    public void hideTimer() {
        // Null when the user owned no ability, because the factory then creates no timer.
        if (timer != null) {
            timer.setVisible(false);
        }
    }

}
