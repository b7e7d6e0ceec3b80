/*
 * Loads a cutscene's assets as a polled state machine. The first load() queues the assets through
 * the cutscene and returns 0.1, and later calls advance the shared asset manager one step and
 * report its progress. The call after loading completes marks the task finished and returns 1.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cutscene.Cutscene;

public class CutsceneLoadingTask implements LoadingTask {

    private Cutscene cutscene;
    private boolean isFinished;
    private boolean isLoadingAssetsStarted;
    private boolean isLoadingAssetsFinished;

    public CutsceneLoadingTask(Cutscene cutscene) {
        this.cutscene = cutscene;
        isFinished = false;
        isLoadingAssetsStarted = false;
        isLoadingAssetsFinished = false;
    }

    @Override
    public float load() {
        if (isLoadingAssetsStarted) {
            if (isLoadingAssetsFinished) {
                if (!isFinished) {
                    Gdx.app.log("CN", "Cutscene assets were loaded.");
                    isFinished = true;
                }
                return 1;
            } else {
                // update() returns true once the queue is empty, and the progress covers every
                // asset queued in the manager, not only this cutscene's.
                isLoadingAssetsFinished = CNGame.getAssets().update();
                return CNGame.getAssets().getProgress();
            }
        } else {
            cutscene.loadAssets();
            isLoadingAssetsStarted = true;
            return 0.1f;
        }
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }
}
