package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Object with a sensor which detects the Player.
 */
public interface SensorInterface {

    /**
     * Called when the Player enters the sensor.
     */
    void playerDetected(Player player);

    /**
     * Called when the Player leaves the sensor.
     */
    void playerLost();

    boolean isPlayerDetected();
}
