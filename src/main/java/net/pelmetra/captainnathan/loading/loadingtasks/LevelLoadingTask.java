/*
 * Loads a level as an ordered chain of three elements that all share one LevelLoadingObjects. Each
 * load() call advances at most one element: it starts the element on its first visit and updates
 * it on later visits. It never moves on until that element reports finished. The first call also
 * requests an interstitial ad and logs a level start event.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.loading.loadingtasks.elements.DataAndAssetsLoadingTask;
import net.pelmetra.captainnathan.loading.loadingtasks.elements.LevelInitializationTaskElement;
import net.pelmetra.captainnathan.loading.loadingtasks.elements.TiledMapLoadingTaskElement;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.LevelStartEvent;
import net.pelmetra.captainnathan.screens.GameScreen;

public class LevelLoadingTask implements LoadingTask {

    private Level level;
    private IAds ads;
    private IAnalytics analytics;
    private Array<LoadingTaskElement> taskElements;
    private boolean isStarted;
    private boolean isFinished;


    public LevelLoadingTask(GameScreen gameScreen, Level level, IAds ads, IAnalytics analytics) {
        this.level = level;
        this.ads = ads;
        this.analytics = analytics;
        isFinished = false;
        isStarted = false;
        LevelLoadingObjects levelLoadingObjects = new LevelLoadingObjects();
        levelLoadingObjects.setGameScreen(gameScreen);
        levelLoadingObjects.setLevel(level);
        // The elements run one after another in the order they are added here, and they all share
        // levelLoadingObjects.
        taskElements = new Array<>();

        TiledMapLoadingTaskElement tiledMapLoadingTaskElement = new TiledMapLoadingTaskElement();
        tiledMapLoadingTaskElement.initialize(levelLoadingObjects);
        taskElements.add(tiledMapLoadingTaskElement);

        DataAndAssetsLoadingTask dataAndAssetsTask = new DataAndAssetsLoadingTask();
        dataAndAssetsTask.initialize(levelLoadingObjects);
        taskElements.add(dataAndAssetsTask);

        LevelInitializationTaskElement initLevelTaskElement = new LevelInitializationTaskElement();
        initLevelTaskElement.initialize(levelLoadingObjects);
        taskElements.add(initLevelTaskElement);

    }

    /**
     * Each finished element adds an equal share of 1.0, and the running one adds that share times
     * its progress, read before this call's update. For example, with three elements, the first
     * element done and the second at 0.4 gives 1/3 + 0.4/3 = 0.4667.
     */
    @Override
    public float load() {
        onStart();
        float progress = 0.0f;
        float elementWeight = 1.0f / taskElements.size;
        boolean isAllTasksFinished = true;
        for (LoadingTaskElement loadingTaskElement : taskElements) {
            if (loadingTaskElement.isFinished()) {
                progress += elementWeight;
            } else {
                isAllTasksFinished = false;
                if (loadingTaskElement.isStarted()) {
                    progress += loadingTaskElement.getProgress() * elementWeight;
                    loadingTaskElement.update();
                } else {
                    // Starting an element adds nothing to the progress on that call; its share
                    // counts from the next call.
                    loadingTaskElement.start();
                }
                // The break keeps later elements from starting until this one has finished.
                break;
            }
        }
        // This is true only when every element was already finished at the start of this call, so
        // the task finishes one call after the last element completes, returning 3 × 1/3 = 1.0.
        isFinished = isAllTasksFinished;
        return progress;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Guarded by isStarted, so the ad request and the start event happen once per task, on the
     * first load().
     */
    private void onStart() {
        if (!isStarted) {
            isStarted = true;
            ads.loadInterstitialAd();
            analytics.logEvent(new LevelStartEvent(level.getPack().getId(), level.getId()));
        }
    }
}
