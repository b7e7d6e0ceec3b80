/*
 * Stores one nullable Level, with no level meaning nothing is selected yet. getLevel fails with
 * CNException rather than returning null, while the character checks return false when no level is
 * set. Otherwise they read the level's available-characters map under the matching CNGame key.
 */
package net.pelmetra.captainnathan.ui.main.levelstart;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.utils.CNException;

public class LevelSelector implements ILevelSelector {

    private Level level;

    public LevelSelector() {}

    public LevelSelector(final Level level) {
        this.level = level;
    }

    @Override
    public boolean isLevelDefined() {
        return level != null;
    }

    @Override
    public void setLevel(final Level level) {
        this.level = level;
    }

    @Override
    public Level getLevel() throws CNException {
        // Callers are expected to check isLevelDefined first; an unset level is reported as an
        // exception instead of returning null.
        if (level == null) throw new CNException("Level is not selected!");
        return level;
    }

    @Override
    public boolean isCaptainAvailable() {
        // The null check comes first, so a selector with no level reports every character as
        // unavailable without touching the map.
        return level != null && level.getAvailableCharacters().get(CNGame.CAPTAIN);
    }

    @Override
    public boolean isRoseAvailable() {
        return level != null && level.getAvailableCharacters().get(CNGame.ROSE);
    }

    @Override
    public boolean isFoxAvailable() {
        return level != null && level.getAvailableCharacters().get(CNGame.FOX);
    }
}
