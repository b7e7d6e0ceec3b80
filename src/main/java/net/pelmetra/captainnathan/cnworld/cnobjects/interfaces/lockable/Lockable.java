package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable;

import com.badlogic.gdx.audio.Sound;

/**
 * Lock of an object. The default methods describe an object without a lock.
 */
public interface Lockable {

    /**
     * Returns true while the object is locked.
     */
    default boolean isLocked() {
        return false;
    }

    /**
     * Tries to unlock the object. Callers check {@link #isLocked()} afterwards.
     */
    default void tryToUnlock() {}

    /**
     * Unlocks the object without a key.
     * @param isSoundPlayed If true, the unlocked sound is played when the lock opens here.
     */
    default void forceUnlock(boolean isSoundPlayed) {}

    /**
     * Sets the sound played when the lock opens.
     */
    default void setUnlockedSound(Sound unlockedSound) {}
}
