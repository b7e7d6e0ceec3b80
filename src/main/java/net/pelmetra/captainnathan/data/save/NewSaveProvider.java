/*
 * Creates a default CNSave with a new unique name. As a side effect it resets the stored
 * preferences for a new save and writes them right away.
 */
package net.pelmetra.captainnathan.data.save;

import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;

public class NewSaveProvider implements INewSaveProvider {
    private IPreferencesHandler preferencesHandler;

    public NewSaveProvider(IPreferencesHandler preferencesHandler) {
        this.preferencesHandler = preferencesHandler;
    }

    @Override
    public CNSave createNewSave() {
        CNSave save = new CNSave();
        save.newUniqueName();

        preferencesHandler.resetForNewSave();
        preferencesHandler.save();

        return save;
    }
}
