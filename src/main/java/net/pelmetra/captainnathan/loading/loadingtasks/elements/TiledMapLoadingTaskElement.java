/*
 * Queues the current level's tiled map in the shared asset manager when started and logs its file
 * name. Each update then advances loading and records whether the manager reported completion, and
 * progress is the manager's overall progress.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.elements;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.CNGame;

public class TiledMapLoadingTaskElement extends LevelLoadingTaskElement {
    private boolean isStarted;
    private boolean isFinished;

    @Override
    public void start() {
        Gdx.app.log("CN", "Loading level " + lvlObjects.getLevel().getMapFileName());
        CNGame.getAssets().loadTiledMap(lvlObjects.getLevel().getMapFileName());
        isStarted = true;
    }

    @Override
    public void update() {
        isFinished = CNGame.getAssets().update();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    @Override
    public float getProgress() {
        return CNGame.getAssets().getProgress();
    }
}
