/*
 * Holds the player's current movement state, plus a flag marking that it changed, which stays set
 * until resetState clears it.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

public class PlayerStateController {
    private PlayerState state;
    private boolean isStateChanged;

    PlayerStateController() {
        // state starts out null, so this call always counts as a change and the flag is true for
        // the first reader.
        setState(PlayerState.IDLE);
        isStateChanged = true;
    }

    void resetState() {
        isStateChanged = false;
    }

    void setState(PlayerState state) {
        if (this.state != state) {
            this.state = state;
            isStateChanged = true;
        }
    }

    public PlayerState getState() {
        return state;
    }

    boolean isStateChanged() {
        return isStateChanged;
    }

    public enum PlayerState {
        IDLE,
        MOVEMENT,
        CLIMB_ACTIVE,
        CLIMB_IDLE,
        JUMP,
        FALL,
        SHOOTING,
        PUSH,
        PULL,
        PULL_IDLE,
    }
}
