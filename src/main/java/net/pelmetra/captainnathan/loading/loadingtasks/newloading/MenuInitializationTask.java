/*
 * Creates the menu screen on the first update and is finished from then on.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.newloading;

import net.pelmetra.captainnathan.screens.MenuScreen;

public class MenuInitializationTask implements IRunningTask {
    private final MenuScreen menuScreen;
    private boolean isFinished;
    private boolean isStarted;

    public MenuInitializationTask(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        isFinished = false;
        isStarted = false;
    }

    @Override
    public void update() {
        // Later calls return at once, so create runs only once even if update keeps being called.
        if(isStarted) {
            return;
        }

        menuScreen.create();
        isFinished = true;
        isStarted = true;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }
}
