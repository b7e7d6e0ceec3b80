/*
 * Timed ability that sets the player's double-jump flag for 40 timer units and plays the ability
 * sound. Calling activate again restarts the full duration, and only deactivate clears the flag,
 * because the timer alone does not.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class DoubleJumpPlayerAbility extends PlayerAbility {
    private static final float DOUBLE_JUMP_DURATION = 40;

    private Player player;

    public DoubleJumpPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = DOUBLE_JUMP_DURATION;
        player.setDoubleJumpEffectActive(true);
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.setDoubleJumpEffectActive(false);
    }
}
