/*
 * A breakable scenery object whose Spine animation follows a three-step status: unbroken idle,
 * breaking down, broken idle. destroy() moves it from unbroken to breaking, plays its sound and
 * queues its body with the Destroyer. The next Spine event fired by the animation state then marks
 * it broken. setAnimation must have run first, since that is where the listener is registered.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;

public class Barrier extends CNObjectWithSkeleton {

    public static final int BARRIER_STATUS_UNBROKEN_IDLE = 0;
    public static final int BARRIER_STATUS_BREAKS_DOWN = 1;
    public static final int BARRIER_STATUS_BROKEN_IDLE = 2;

    private Sound sound;
    private Destroyer destroyer;

    public Barrier(Body body, Sound sound, Destroyer destroyer) {
        super(body);
        this.sound = sound;
        this.destroyer = destroyer;

        setStatusController(new StatusController(BARRIER_STATUS_UNBROKEN_IDLE));
    }

    public void destroy() {
        // Only an unbroken barrier reacts, so repeated hits play the sound and queue the body a
        // single time.
        if (statusController.getStatus() == BARRIER_STATUS_UNBROKEN_IDLE) {
            CNGame.getMusicPlayer().playSound(sound);
            statusController.setStatus(BARRIER_STATUS_BREAKS_DOWN);
            destroyer.addBodyToRemove(getBody());
        }
    }

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animationsMap) {
        super.setAnimation(skeleton, animationState, animationsMap);

        // Moves the skeleton onto the body as soon as the animation is attached.
        updateSkeletonPosition();

        // Any Spine event on any track switches to broken idle, because the listener never checks
        // the event name.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event e) {
                statusController.setStatus(BARRIER_STATUS_BROKEN_IDLE);
            }
        });
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    /**
     * Returns true only during the breaking-down status, so in both idle states it returns false.
     */
    @Override
    public boolean isForceSkeletonUpdate() {
        return statusController.getStatus() == BARRIER_STATUS_BREAKS_DOWN;
    }
}
