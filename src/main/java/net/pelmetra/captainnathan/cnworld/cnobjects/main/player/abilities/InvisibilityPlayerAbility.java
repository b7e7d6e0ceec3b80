/*
 * Timed ability that makes the player invisible for 20 timer units and plays the ability sound.
 * Activate restarts the timer on each call, and the invisibility flag is cleared only when
 * deactivate runs, not when the timer reaches zero.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class InvisibilityPlayerAbility extends PlayerAbility {
    private static final float INVISIBILITY_DURATION = 20;

    private Player player;

    public InvisibilityPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = INVISIBILITY_DURATION;
        player.setInvisibilityActive(true);
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.setInvisibilityActive(false);
    }
}
