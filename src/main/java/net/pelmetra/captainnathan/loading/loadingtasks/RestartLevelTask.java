/*
 * Restarts the current level in one step during the first load() call. It resets the world and UI,
 * stops and clears queued music, and reinitializes the world, player and camera from the existing
 * level data. Then it requests an ad and logs a level start event. The first call returns 0 and
 * every later call returns 1.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.CNWorldCamera;
import net.pelmetra.captainnathan.cnworld.CNWorldInitializer;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.input.gamescreen.AbstractGameScreenInputController;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.LevelStartEvent;
import net.pelmetra.captainnathan.screens.GameScreen;
import net.pelmetra.captainnathan.sound.MusicPlayer;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class RestartLevelTask implements LoadingTask {

    private GameScreen gameScreen;
    private MusicPlayer musicPlayer;
    private IAds ads;
    private IAnalytics analytics;
    private CNWorldCamera worldCamera;

    private boolean isFinished;
    private boolean isStarted;

    public RestartLevelTask(GameScreen gameScreen, MusicPlayer musicPlayer, IAds ads, IAnalytics analytics,
                            CNWorldCamera worldCamera) {

        this.gameScreen = gameScreen;
        this.musicPlayer = musicPlayer;
        this.ads = ads;
        this.analytics = analytics;
        this.worldCamera = worldCamera;
    }

    @Override
    public float load() {
        if (isFinished) {
            return 1;
        } else {
            if (isStarted) {
                return 0.5f;
            } else {
                start();
                return 0;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Public, so it can also run outside load(). It sets isStarted on entry and sets isFinished
     * only at the end.
     */
    public void start() {
        isStarted = true;
        Gdx.app.log("CN", "Level restart");
        CNWorld cnWorld = gameScreen.getCNWorld();
        GameScreenUI gameScreenUI = gameScreen.getGameScreenUI();
        AbstractGameScreenInputController inputController = gameScreen.getInputController();
        LevelData levelData = cnWorld.getLevelData();
        // This reference is captured before cnWorld.restart() and is what collectStartLevelItems
        // receives after reinitialization.
        LevelItemBases levelItemBasesBeforeRestart = levelData.getLevelItemBases();
        Level level = levelData.getLevel();
        cnWorld.restart();
        gameScreenUI.restart();
        // Pausing and clearing the queue keeps the previous run's music from carrying into the
        // restarted level.
        musicPlayer.pauseMusic();
        musicPlayer.clearQueue();
        CNWorldInitializer initializer = new CNWorldInitializer();
        // The player and camera are set up after this, because the camera takes the player and
        // world borders from the reinitialized world.
        initializer.initialize(cnWorld, levelData);
        cnWorld.getPlayer().initialize(inputController, gameScreenUI, cnWorld);
        worldCamera.initializeForNewLevel(cnWorld.getPlayer(), cnWorld.getBorders());
        initializer.collectStartLevelItems(cnWorld, levelItemBasesBeforeRestart);
        ads.loadInterstitialAd();
        analytics.logEvent(new LevelStartEvent(level.getPack().getId(), level.getId()));
        isFinished = true;
    }
}
