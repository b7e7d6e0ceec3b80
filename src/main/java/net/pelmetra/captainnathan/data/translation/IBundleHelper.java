/*
 * Produces text composed from translation bundle entries, here the description of the current
 * saved game.
 */
package net.pelmetra.captainnathan.data.translation;

public interface IBundleHelper {
    String getCurrentGameDescription(int currentPlanet, int currentLevel);
}
