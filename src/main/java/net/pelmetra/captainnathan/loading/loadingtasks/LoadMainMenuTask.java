/*
 * Polled loader for the main menu. The first load() queues the menu assets and returns 0.1, and
 * later calls step the shared asset manager and return its progress. Once loading completes, the
 * next call builds the menu screen and returns 1.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.screens.MenuScreen;

public class LoadMainMenuTask implements LoadingTask {

    private MenuScreen menuScreen;
    private boolean isFinished;
    private boolean isLoadingAssetsStarted;
    private boolean isLoadingAssetsFinished;

    public LoadMainMenuTask(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        isFinished = false;
        isLoadingAssetsStarted = false;
        isLoadingAssetsFinished = false;
    }

    @Override
    public float load() {
        if (isLoadingAssetsStarted) {
            if (isLoadingAssetsFinished) {
                if (!isFinished) {
                    // create() runs only after the assets are in the manager, so the screen can
                    // fetch them, and the isFinished check limits it to one call.
                    menuScreen.create();
                    isFinished = true;
                    Gdx.app.log("CN", "Menu screen was loaded");
                }
                return 1;

            } else {
                isLoadingAssetsFinished = CNGame.getAssets().update();
                return CNGame.getAssets().getProgress();
            }
        } else {
            CNGame.getAssets().loadMainMenuAssets();
            isLoadingAssetsStarted = true;
            return 0.1f;
        }
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }
}
