/*
 * Builds a saved game's localized description by looking up the planet name under "planet_" plus
 * the planet number, then formatting saved_game_description with that name and the level.
 */
package net.pelmetra.captainnathan.data.translation;

public class BundleHelper implements IBundleHelper {
    private IBundle bundle;

    public BundleHelper(IBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getCurrentGameDescription(int currentPlanet, int currentLevel) {
        String planetName = bundle.get("planet_" + currentPlanet);
        return bundle.format("saved_game_description", planetName, currentLevel);
    }
}
