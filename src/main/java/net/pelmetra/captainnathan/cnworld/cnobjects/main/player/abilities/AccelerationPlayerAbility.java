/*
 * Timed ability that turns on the player's acceleration effect and plays the ability sound.
 * Activate restarts the timer at 40 on every call, and the effect stays on until deactivate is
 * called, since update only counts down.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class AccelerationPlayerAbility extends PlayerAbility {
    private static final float ACCELERATION_DURATION = 40;

    private Player player;

    public AccelerationPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = ACCELERATION_DURATION;
        player.enableAccelerationEffect();
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.disableAccelerationEffect();
    }
}
