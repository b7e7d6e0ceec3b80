/*
 * Makes a static trampoline that bounces boxes and the player upward when they land on it from
 * above, and plays a push animation while doing so. Each push method checks the object's height
 * against the trampoline's own body, sets the push status and then applies the bounce. The
 * skeleton's animation listener sets the status back to idle, and the skeleton is force-updated
 * only while the push status is set.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class Trampoline extends CNObjectWithSkeleton {

    public static final int TRAMPOLINE_STATUS_IDLE = 0;
    public static final int TRAMPOLINE_STATUS_PUSH = 1;

    private float playerPushPower;
    private float boxPushPower;

    public Trampoline(Body body, float playerPushPower) {
        super(body);

        this.playerPushPower = playerPushPower;
        // Boxes get one and a half times the player's power, so a player power of 10 gives a box
        // impulse of 15.
        boxPushPower = playerPushPower * 1.5f;

        setStatusController(new StatusController(TRAMPOLINE_STATUS_IDLE));
    }

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animationIntMap) {
        super.setAnimation(skeleton, animationState, animationIntMap);

        // Any event fired by the trampoline's animations returns it to idle, whatever the event's
        // name.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                idleState();
            }
        });

        updateSkeletonPosition();
    }

    public void pushBox(Body object) {
        // The box's bottom edge must be above the trampoline's centre, so a box touching it from
        // the side or from below is not launched.
        if (object.getWorldCenter().y - Box.BOX_HALF_SIZE_PTM > getBody().getWorldCenter().y) {
            pushState();

            // Clearing the velocity first makes every bounce reach the same height, whatever speed
            // the box fell at.
            object.setLinearVelocity(0, 0);

            // A small sideways impulse pushes the box away from the trampoline's centre, and a box
            // exactly at the centre goes right.
            if (object.getWorldCenter().x < getBody().getWorldCenter().x) {
                object.applyLinearImpulse(-0.5f, boxPushPower, 0, 0, true);
            } else {
                object.applyLinearImpulse(0.5f, boxPushPower, 0, 0, true);
            }

            object.setAngularVelocity(0);
        }
    }

    public void pushPlayer(Player player) {
        // Same height test as for boxes, but using body positions and the player's half height.
        if (player.getBody().getPosition().y - Player.PLAYER_BODY_HALF_HEIGHT_PTM > getBody().getPosition().y) {
            pushState();

            player.pushUp(playerPushPower, true);
        }
    }

    private void pushState() {
        statusController.setStatus(TRAMPOLINE_STATUS_PUSH);
    }

    private void idleState() {
        statusController.setStatus(TRAMPOLINE_STATUS_IDLE);
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public boolean isForceSkeletonUpdate() {
        // While pushing, the skeleton is updated even when it otherwise would not be, so the push
        // animation keeps playing.
        return statusController.getStatus() == TRAMPOLINE_STATUS_PUSH;
    }
}
