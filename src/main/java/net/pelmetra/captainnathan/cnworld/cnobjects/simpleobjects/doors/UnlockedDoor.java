package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;

/* Door without any access conditions.
 * Unless it is one-off, it can close again.
 */

public class UnlockedDoor extends Door {

    /**
     * This door has no fixture of its own and never changes collisions. isOpen only tracks the
     * animation state.
     */
    private boolean isOpen = false;
    private boolean isOneOff;
    private Sound sound;

    public UnlockedDoor(Body body, boolean isOneOff, Sound sound) {
        super(body);
        setStatusController(new StatusController(DOOR_STATUS_CLOSED_IDLE));

        this.isOneOff = isOneOff;
        this.sound = sound;
    }

    @Override
    public void startOpen() {
        // isOpen is set as soon as the opening animation starts, so a call made while the door is
        // still opening does not reset the status or play the sound again.
        if(!isOpen) {
            isOpen = true;
            statusController.setStatus(DOOR_STATUS_OPEN);
            CNGame.getMusicPlayer().playSound(sound);
        }
    }

    @Override
    public void startClose() {
        // One-off doors ignore close requests. Any other door accepts one in any status.
        if(!isOneOff){
            isOpen = false;
            statusController.setStatus(DOOR_STATUS_CLOSED);
        }
    }

    @Override
    public void open(){
        statusController.setStatus(DOOR_STATUS_OPEN_IDLE);
        isOpen = true;
    }

    @Override
    public void close() {
        statusController.setStatus(DOOR_STATUS_CLOSED_IDLE);
        isOpen = false;
    }
}
