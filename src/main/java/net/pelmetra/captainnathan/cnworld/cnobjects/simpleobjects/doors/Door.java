/*
 * Base for animated doors with four statuses: startOpen and startClose put the door into a moving
 * status, the skeleton animation then fires an event, and the listener added in setAnimation calls
 * open or close so the subclass can settle into an idle status. The skeleton is force-updated only
 * while a move is running.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;

/**
 * Door is one of the CNObjectWithSkeleton implementations.
 * Animation events finish its opening and closing.
 */
public abstract class Door extends CNObjectWithSkeleton {
    /**
     * OPEN and CLOSED mean the animation is still running; the two IDLE values mean the door is at
     * rest.
     */
    public static final int DOOR_STATUS_OPEN = 0;
    public static final int DOOR_STATUS_CLOSED = 1;
    public static final int DOOR_STATUS_OPEN_IDLE = 2;
    public static final int DOOR_STATUS_CLOSED_IDLE = 3;

    Door(Body body) {
        super(body);
        setStatusController(new StatusController(DOOR_STATUS_CLOSED_IDLE));
    }

    public abstract void startOpen();
    public abstract void startClose();

    protected abstract void open();
    protected abstract void close();

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        super.setAnimation(skeleton, animationState, animations);

        // Any event not named closed_finished counts as the end of opening, so every other event
        // in the door's animation calls open.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                if(event.getData().getName().equals("closed_finished")) /* closing finished */
                    close();
                else                                                    /* opening finished */
                    open();
            }
        });

        updateSkeletonPosition();
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public boolean isForceSkeletonUpdate() {
        return statusController.getStatus() == DOOR_STATUS_OPEN || statusController.getStatus() == DOOR_STATUS_CLOSED;
    }
}
