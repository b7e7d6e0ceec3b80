/*
 * Models a lockable chest that hands its items to the player when opened, tracked by three status
 * values. It starts in CLOSED_IDLE. A successful open moves it to OPEN, and any Spine event from
 * its animation then moves it to OPEN_IDLE. While in OPEN it asks for forced skeleton updates.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;

public class Chest extends CNObjectWithSkeleton {

    public static final int CHEST_STATUS_OPEN_IDLE = 0;
    public static final int CHEST_STATUS_OPEN = 1;
    public static final int CHEST_STATUS_CLOSED_IDLE = 2;

    /**
     * Must be set with setItems before a successful open, because open iterates over it.
     */
    private Array<ItemInterface> items;
    private Lockable lockable;
    private Sound sound;

    public Chest(Body chestBody, Lockable lockable, Sound sound) {
        super(chestBody);
        this.lockable = lockable;
        this.sound = sound;
        setStatusController(new StatusController(CHEST_STATUS_CLOSED_IDLE));
    }

    public void setItems(Array<ItemInterface> items) {
        this.items = items;
    }

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        super.setAnimation(skeleton, animationState, animations);
        // Every event fired on this animation state, whatever its name, sets OPEN_IDLE.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                statusController.setStatus(CHEST_STATUS_OPEN_IDLE);
            }
        });
        updateSkeletonPosition();
    }

    public void open(Player player) {
        // Only a closed, idle chest reacts, so calls after opening do nothing. tryToUnlock runs
        // first, and the chest opens only if the lock then reports itself unlocked.
        if (statusController.getStatus() == CHEST_STATUS_CLOSED_IDLE) {
            lockable.tryToUnlock();
            if (!lockable.isLocked()) {
                setBodyDataInactive();
                CNGame.getMusicPlayer().playSound(sound);
                // Each item's collect sound is queued, and the item is collected into the player.
                for (ItemInterface itemInterface : items) {
                    CNGame.getMusicPlayer().addSoundToQueue(itemInterface.getCollectSound());
                    itemInterface.collect(player);
                }
                statusController.setStatus(CHEST_STATUS_OPEN);
            }
        }
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public boolean isForceSkeletonUpdate() {
        // True only in OPEN, the span between a successful open and the animation event.
        return statusController.getStatus() == CHEST_STATUS_OPEN;
    }
}
