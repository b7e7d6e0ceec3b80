/*
 * Contract for holding the level chosen for the level start screen and reporting which characters
 * that level allows.
 */
package net.pelmetra.captainnathan.ui.main.levelstart;

import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.utils.CNException;

public interface ILevelSelector {

    boolean isLevelDefined();

    void setLevel(Level level);

    Level getLevel() throws CNException;

    boolean isCaptainAvailable();

    boolean isRoseAvailable();

    boolean isFoxAvailable();

}
