/*
 * Timed ability that sets the inventory's double score multiplier for 60 timer units and plays the
 * ability sound. Deactivate calls clearMultiplier instead of restoring an earlier value, and only
 * deactivate ends the boost.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class ScoreBoostPlayerAbility extends PlayerAbility {
    private static final float SCORE_BOOST_DURATION = 60;

    private Player player;

    public ScoreBoostPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = SCORE_BOOST_DURATION;
        player.getInventoryController().setDoubleScoreMultiplier();
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.getInventoryController().clearMultiplier();
    }
}
