/*
 * Physical door guarded by a Lockable: opening asks it to unlock and goes ahead, with the opening
 * sound, only if it then reports unlocked. Closing is refused for one-off doors or while locked;
 * otherwise the blocking filter is restored as soon as closing starts.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;

public class LockableDoor extends PhysicalDoor {
    private Lockable lockable;
    private boolean isOneOff;
    private Sound sound;

    public LockableDoor(Body body, boolean isOneOff, Fixture mainFixture, Lockable lockable, Sound openingSound) {
        super(body, mainFixture);

        this.lockable = lockable;
        this.isOneOff = isOneOff;
        this.sound = openingSound;
    }

    @Override
    public void startOpen() {
        if(!isOpen) {
            // The unlock is attempted on each call while the door is shut, so a door that stays
            // locked can be tried again later.
            lockable.tryToUnlock();

            if (!lockable.isLocked()) {     /* If object is still locked, it is not possible to open the door */
                CNGame.getMusicPlayer().playSound(sound);
                isOpen = true;
                statusController.setStatus(DOOR_STATUS_OPEN);
            }
        }
    }

    @Override
    public void startClose() {
        if(!isOneOff && !lockable.isLocked()) {
            statusController.setStatus(DOOR_STATUS_CLOSED);
            isOpen = false;
            mainFixture.setFilterData(normalFilter);
        }
    }
}
