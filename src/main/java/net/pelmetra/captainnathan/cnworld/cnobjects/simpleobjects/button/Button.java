/*
 * Makes a switch that turns a list of connected controllable objects on or off while something
 * presses it, and can be gated by a lock and drive an animation. Each contact calls
 * enableConnectedObject and each separation calls disableConnectedObject, and a counter of current
 * contacts decides when the switch is released. The transition statuses SWITCH_ON and SWITCH_OFF
 * are set by these calls. Animation events then replace them with the matching idle status. A
 * tripping button inverts the logic, so its objects are on while it is not pressed.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;

public class Button extends CNObjectWithSkeleton {

    public static final int BUTTON_STATUS_SWITCH_OFF = 0;
    public static final int BUTTON_STATUS_SWITCH_ON = 1;
    public static final int BUTTON_STATUS_SWITCH_ON_IDLE = 2;
    public static final int BUTTON_STATUS_SWITCH_OFF_IDLE = 3;

    /**
     * Starts false, so the first press is the one that can turn the button on.
     */
    private boolean isEnabled;
    private Lockable lockable;
    private boolean isOneOff;
    private boolean isTripping;
    /**
     * Number of bodies currently pressing the button; the button is released only when it drops
     * back to zero.
     */
    private int collisions;
    private Array<Controllable> controllableArray;
    /**
     * Becomes true only when setAnimation is called, so buttons built without a skeleton report
     * false.
     */
    private boolean isDrawable;

    public Button(Body body, Lockable lockable, boolean isTripping, boolean isOneOff) {
        super(body);

        this.lockable = lockable;
        this.isOneOff = isOneOff;
        this.isTripping = isTripping;
        collisions = 0;
        controllableArray = new Array<>();
        isDrawable = false;

        setStatusController(new StatusController(BUTTON_STATUS_SWITCH_OFF_IDLE));
    }

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animationIntMap) {
        super.setAnimation(skeleton, animationState, animationIntMap);
        isDrawable = true;
        updateSkeletonPosition();

        // An event named "switch_off_finished" settles into the off idle status, and any other
        // event settles into the on idle status.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                if (event.getData().getName().equals("switch_off_finished")) {
                    setSwitchOffIdleState();
                } else {
                    setSwitchOnIdleState();
                }
            }
        });
    }

    public void enableConnectedObject() {
        // The count is raised even when the button is already on, so that a second body leaving
        // does not release it early.
        collisions++;

        if (!isEnabled) {
            // Each press retries the lock, so a locked button can turn on at a later press once
            // the lock opens.
            lockable.tryToUnlock();

            if (!lockable.isLocked()) {
                statusController.setStatus(BUTTON_STATUS_SWITCH_ON);
                enable();
            }
        }
    }

    /**
     * Example: two boxes press in turn (count 1, then 2), and the first press turns the button on;
     * one leaves (count 1) and nothing changes; the other leaves (count 0) and the button turns
     * off, unless it is one-off or locked.
     */
    public void disableConnectedObject() {
        collisions--;

        if (isEnabled && collisions == 0 && !lockable.isLocked() && !isOneOff) {
            statusController.setStatus(BUTTON_STATUS_SWITCH_OFF);
            disable();
        }
    }

    /**
     * The object is put into the state matching a released button: on if tripping, off otherwise.
     */
    public void setControllable(Controllable controllable) {
        controllableArray.add(controllable);

        if (isTripping) {
            controllable.switchOn();
        } else {
            controllable.switchOff();
        }
    }

    private void enable() {
        for (Controllable controllableObject : controllableArray) {
            if (isTripping) {
                controllableObject.switchOff();
            } else {
                controllableObject.switchOn();
            }
        }

        isEnabled = true;
    }

    private void disable() {
        for (Controllable controllableObject : controllableArray) {
            if (isTripping) {
                controllableObject.switchOn();
            } else {
                controllableObject.switchOff();
            }
        }

        isEnabled = false;
    }

    private void setSwitchOnIdleState() {
        statusController.setStatus(BUTTON_STATUS_SWITCH_ON_IDLE);
    }

    private void setSwitchOffIdleState() {
        statusController.setStatus(BUTTON_STATUS_SWITCH_OFF_IDLE);
    }

    public boolean isDrawable() {
        return isDrawable;
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public boolean isForceSkeletonUpdate() {
        // Only the two transition statuses force skeleton updates; the idle statuses do not.
        return statusController.getStatus() == BUTTON_STATUS_SWITCH_ON || statusController.getStatus() == BUTTON_STATUS_SWITCH_OFF;
    }
}
