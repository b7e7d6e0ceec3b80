/*
 * Loads the main-menu assets across frames: the first update only queues them, and later updates
 * advance the asset manager and store its completion result.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.newloading;

import net.pelmetra.captainnathan.loading.assets.CNAssetManager;

public class LoadMainMenuAssetsTask implements IRunningTask {
    private final CNAssetManager assets;
    private boolean isFinished;
    private boolean isStarted;

    public LoadMainMenuAssetsTask(CNAssetManager assets) {
        this.assets = assets;
        isFinished = false;
        isStarted = false;
    }

    @Override
    public void update() {
        if(isStarted) {
            // Finishing can therefore be reported no earlier than the second update.
            isFinished = assets.update();
        } else {
            assets.loadMainMenuAssets();
            isStarted = true;
        }
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }
}
