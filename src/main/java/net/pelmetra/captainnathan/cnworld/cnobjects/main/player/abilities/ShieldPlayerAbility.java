/*
 * Timed ability that raises the player's shield for 15 timer units and plays the ability sound.
 * Each activate restarts the timer, and the shield flag drops only when deactivate is called.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class ShieldPlayerAbility extends PlayerAbility {
    private static final float SHIELD_DURATION = 15;

    private Player player;

    public ShieldPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = SHIELD_DURATION;
        player.setShieldActive(true);
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.setShieldActive(false);
    }

}
