package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Object which damages the Player on contact.
 */
public interface DamagingPlayer {

    void damagePlayer(Player player);
}
