package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable;

import com.badlogic.gdx.audio.Sound;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Lock opened by a key item. It starts locked and opens once the Player's backpack holds the key.
 */
public class NormalLockableInterface implements Lockable {

    private int keyId;
    private Player player;
    private boolean isKeyOneTime;
    private boolean isLocked;
    private Sound unlockedSound;

    /**
     * @param keyId Item id of the key.
     * @param player {@link Player} whose backpack is checked.
     * @param isKeyOneTime If true, the key is taken from the backpack when the lock opens.
     */
    public NormalLockableInterface(int keyId, Player player, boolean isKeyOneTime) {
        this.keyId = keyId;
        this.player = player;
        this.isKeyOneTime = isKeyOneTime;
        isLocked = true;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Opens the lock if the Player holds the key. The key is used and the unlocked sound played.
     */
    @Override
    public void tryToUnlock() {
        if (isLocked && player.getInventoryController().isItemInBackpack(keyId)) {
            player.getInventoryController().useKey(keyId, isKeyOneTime);
            unlock(true);
        }
    }

    @Override
    public void forceUnlock(boolean isSoundPlayed) {
        if (isLocked) {
            unlock(isSoundPlayed);
        }
    }

    @Override
    public void setUnlockedSound(Sound unlockedSound) {
        this.unlockedSound = unlockedSound;
    }

    private void unlock(boolean isSoundPlayed) {
        isLocked = false;
        if (isSoundPlayed && unlockedSound != null) {
            CNGame.getMusicPlayer().playSound(unlockedSound);
        }
    }
}
