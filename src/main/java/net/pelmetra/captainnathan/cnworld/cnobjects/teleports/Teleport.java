/*
 * Teleport end point whose status controller moves through the locked, unlocked, sending and
 * receiving states. Two end points are linked with connectToTeleport. startTeleporting freezes and
 * hides the player and switches to sending. The sending animation's event then moves the player to
 * the partner and switches the partner to receiving, and the partner's receiving event shows the
 * player again and restores movement. setAnimation must run before this, because it installs the
 * listener that reacts to those events.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.teleports;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.tasks.TransformTask;

public class Teleport extends CNObjectWithSkeleton {

    public static final int TELEPORT_STATUS_LOCKED = 0;
    public static final int TELEPORT_STATUS_UNLOCKED = 1;
    public static final int TELEPORT_STATUS_SENDING = 2;
    public static final int TELEPORT_STATUS_RECEIVING = 3;

    /**
     * Spine event names that the listener in setAnimation matches on; any other event is ignored.
     */
    private static final String EVENT_SENDING_FINISHED = "sending_finished";
    private static final String EVENT_RECEIVING_FINISHED = "receiving_finished";


    /**
     * Must be set before an unlock or a transfer, because both of those paths use the partner
     * directly.
     */
    private Teleport connectedTeleport;
    private Vector2 position;
    /**
     * Player in transit; startTeleporting sets it on the sending end, and it is copied to the
     * receiving end so that finishReceiving there can restore it.
     */
    private Player player;

    private Lockable lockable;
    private Sound teleportSound;


    public Teleport(Body body, Vector2 position, Lockable lockable, Sound teleportSound) {
        super(body);
        this.position = position;
        this.lockable = lockable;
        this.teleportSound = teleportSound;
        if (lockable.isLocked()) {
            setStatusController(new StatusController(TELEPORT_STATUS_LOCKED));
        } else {
            setStatusController(new StatusController(TELEPORT_STATUS_UNLOCKED));
        }
    }


    public void connectToTeleport(Teleport teleport) {
        connectedTeleport = teleport;
    }


    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        super.setAnimation(skeleton, animationState, animations);
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                switch (event.getData().getName()) {
                    case EVENT_SENDING_FINISHED:
                        sendToConnectedTeleport();
                        break;
                    case EVENT_RECEIVING_FINISHED:
                        finishReceiving();
                        break;
                }
            }
        });
        updateSkeletonPosition();
    }


    /**
     * A locked teleport first tries its lockable. If that unlocks it, the partner's lockable is
     * force-unlocked and both ends become unlocked. The method returns false while the teleport is
     * still locked or while this end is sending or receiving.
     */
    public boolean isReadyToTeleport() {
        if (lockable.isLocked()) {
            lockable.tryToUnlock();
            if (lockable.isLocked()) {
                return false;
            }
            connectedTeleport.lockable.forceUnlock(false);
            statusController.setStatus(TELEPORT_STATUS_UNLOCKED);
            connectedTeleport.statusController.setStatus(TELEPORT_STATUS_UNLOCKED);
            if (statusController.getStatus() == TELEPORT_STATUS_SENDING || statusController.getStatus() == TELEPORT_STATUS_RECEIVING) {
                return false;
            } else {
                return true;
            }
        } else {
            if (statusController.getStatus() == TELEPORT_STATUS_SENDING || statusController.getStatus() == TELEPORT_STATUS_RECEIVING) {
                return false;
            } else {
                return true;
            }
        }
    }


    public void startTeleporting(Player player) {
        this.player = player;
        player.enableMovement(false);
        player.enableDrawing(false);
        CNGame.getMusicPlayer().playSound(teleportSound);
        statusController.setStatus(TELEPORT_STATUS_SENDING);
    }


    /**
     * Example: with the partner's position at y 3 and a player half height of 40 pixels, the
     * target y is 3 + 40/PTM, so the body centre lands half a body height above the partner's
     * bottom edge.
     */
    private void sendToConnectedTeleport() {
        statusController.setStatus(TELEPORT_STATUS_UNLOCKED);
        Vector2 finalPosition = new Vector2(connectedTeleport.position.x, connectedTeleport.position.y + player.getHalfBodyHeight() / CNGame.PTM);

        // The move is posted as a TransformTask with zero delay instead of being applied inside
        // this animation-event callback.
        Timer.instance().postTask(new TransformTask(player.getBody(), finalPosition, 0));
        connectedTeleport.player = player;
        // The player is handed over before the status changes, so the partner's receiving event
        // has a player to restore.
        connectedTeleport.statusController.setStatus(TELEPORT_STATUS_RECEIVING);
    }


    /**
     * Runs only on the receiving end, triggered by that end's receiving event.
     */
    private void finishReceiving() {
        player.enableMovement(true);
        player.enableDrawing(true);
        statusController.setStatus(TELEPORT_STATUS_UNLOCKED);
    }


    /**
     * True only in the two states whose animations fire the events this class waits for.
     */
    @Override
    public boolean isForceSkeletonUpdate() {
        return (statusController.getStatus() == TELEPORT_STATUS_SENDING || statusController.getStatus() == TELEPORT_STATUS_RECEIVING);
    }


    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }
}
