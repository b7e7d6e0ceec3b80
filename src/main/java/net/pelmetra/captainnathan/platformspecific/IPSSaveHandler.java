/*
 * Contract for storing a CNSave with a description and for opening a saved-games screen.
 */
package net.pelmetra.captainnathan.platformspecific;

import net.pelmetra.captainnathan.data.save.CNSave;

public interface IPSSaveHandler {

    void showSavedGamesUI();

    void save(CNSave data, String description);

}
