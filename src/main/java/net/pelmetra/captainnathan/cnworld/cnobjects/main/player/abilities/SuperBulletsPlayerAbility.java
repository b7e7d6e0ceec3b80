/*
 * Timed ability that switches the shooting controller to super bullets for 12 timer units and
 * plays the ability sound. The bullets stay on until deactivate calls deactivateSuperBullets,
 * since update only counts the timer down.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class SuperBulletsPlayerAbility extends PlayerAbility {
    private static final float SUPER_BULLET_DURATION = 12;

    private Player player;

    public SuperBulletsPlayerAbility(Player player) {
        this.player = player;
    }

    @Override
    public void activate() {
        timer = SUPER_BULLET_DURATION;
        player.getShootingController().activateSuperBullets();
        CNGame.getMusicPlayer().playSound(player.getSounds().getAbilitySound());
    }

    @Override
    public void deactivate() {
        player.getShootingController().deactivateSuperBullets();
    }
}
