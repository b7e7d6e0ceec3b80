/*
 * Assembles a playable level in one synchronous start call, from the level data and map already
 * held in LevelLoadingObjects. It builds item bases and the CNWorld with its level finisher and
 * sounds, then the UI, the renderer, the parallax stage and a platform-specific input controller,
 * and hands each one to the game screen. The shared objects are wired in a fixed order: the UI
 * goes to the screen, the finisher and the renderer, and the input controller goes to the screen
 * and the player. update does nothing and progress stays 0, so the task is finished as soon as
 * start returns.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.elements;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.CNWorldCamera;
import net.pelmetra.captainnathan.cnworld.CNWorldInitializer;
import net.pelmetra.captainnathan.cnworld.GameScreenRenderer;
import net.pelmetra.captainnathan.cnworld.LevelFinisher;
import net.pelmetra.captainnathan.cnworld.TileLayersRenderer;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.ItemBasesFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.parallax.ParallaxBackground;
import net.pelmetra.captainnathan.data.award.AwardHandler;
import net.pelmetra.captainnathan.input.gamescreen.AbstractGameScreenInputController;
import net.pelmetra.captainnathan.input.gamescreen.DesktopGameScreenInputController;
import net.pelmetra.captainnathan.input.gamescreen.MobileGameScreenInputController;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.game.GameScreenUIFactory;
import net.pelmetra.captainnathan.utils.TileLayersSeparator;

public class LevelInitializationTaskElement extends LevelLoadingTaskElement {
    private boolean isStarted = false;
    private boolean isFinished = false;

    @Override
    public void start() {
        // Marked started before any work, so a failure below leaves the task started but never
        // finished.
        isStarted = true;

        // The bases are stored in the level data before CNWorld is built from it, and are reused
        // at the end to collect the starting items.
        LevelItemBases bases = new ItemBasesFactory().createLevelItemBases(lvlObjects.getLevelData().getItemsXMLMap());
        lvlObjects.getLevelData().setLevelItemBases(bases);

        LevelFinisher finisher = createLevelFinisher();
        CNWorld newWorld = new CNWorld(lvlObjects.getLevelData(), finisher);
        CNWorldInitializer initializer = new CNWorldInitializer();
        initializer.initializeLevelFinisher(newWorld.getLevelFinisher(), lvlObjects.getLevelData());
        newWorld.setSounds(initializer.createCNWorldSounds(lvlObjects.getLevelData()));
        initializer.initialize(newWorld, lvlObjects.getLevelData());

        // Falls back to the default multiplier when the level defines none, so each level sets the
        // value instead of inheriting the previous one.
        if(lvlObjects.getLevel().isWorldSizeMultiplierDefined()) {
            CNGame.setWorldSizeMultiplier(lvlObjects.getLevel().getWorldSizeMultiplier());
        } else {
            CNGame.setWorldSizeMultiplier(CNGame.WORLD_SIZE_MULTIPLIER_DEFAULT);
        }

        lvlObjects.getGameScreen().setCNWorld(newWorld);

        GameScreenUI gameScreenUI = createGameScreenUI(newWorld);
        lvlObjects.getGameScreen().setGameScreenUI(gameScreenUI);
        // The same UI instance is shared by the screen, the level finisher, the renderer and the
        // input controller.
        newWorld.getLevelFinisher().setGameScreenUI(gameScreenUI);

        GameScreenRenderer gameScreenRenderer = createGameScreenRenderer(newWorld);
        gameScreenRenderer.setGameScreenUI(gameScreenUI);
        // Adds a parallax stage only when the level data defines one; otherwise none is set.
        setParallaxStage(gameScreenRenderer);
        lvlObjects.getGameScreen().setRenderer(gameScreenRenderer);

        AbstractGameScreenInputController inputController = createMovementKeysController(gameScreenUI, newWorld);
        lvlObjects.getGameScreen().setInputController(inputController);
        // The player needs both the input controller and the UI, so it is initialized only after
        // both exist.
        newWorld.getPlayer().initialize(inputController, gameScreenUI, newWorld);

        initializer.collectStartLevelItems(newWorld, bases);

        // InputMultiplexer offers events in this order, so the dialog stage sees input before the
        // movement controller and the game UI.
        lvlObjects.getGameScreen().setInputMultiplexer(new InputMultiplexer(CNGame.getDialogStage(), inputController, gameScreenUI));

        isFinished = true;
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
        // All the work happens inside start, so there is no partial progress to report.
        return 0;
    }

    @Override
    public void update() { }

    private GameScreenRenderer createGameScreenRenderer(CNWorld newWorld) {
        TileLayersSeparator tileLayersSeparator = new TileLayersSeparator();
        OrthogonalTiledMapRenderer tiledMapRenderer = new OrthogonalTiledMapRenderer(lvlObjects.getMap(), CNGame.getBatch());
        TileLayersRenderer tileLayersRenderer = tileLayersSeparator.createLayersRenderer(lvlObjects.getMap(), tiledMapRenderer);
        CNWorldCamera cnWorldCamera = CNGame.getWorldCamera();
        // Re-initializes the shared world camera for the new level's player and borders before the
        // renderer is built around it.
        cnWorldCamera.initializeForNewLevel(newWorld.getPlayer(), newWorld.getBorders());

        GameScreenRenderer gameScreenRenderer = new GameScreenRenderer(tileLayersRenderer,
                CNGame.getParallaxViewport(), CNGame.getWorldViewport(), CNGame.getInterfaceViewport(), cnWorldCamera, CNGame.getInterfaceCamera(),
                CNGame.getSkeletonRenderer());

        // Debug rendering is attached only when the IsSuperUser preference is true.
        initializeForSuperUserIfEnabled(gameScreenRenderer);

        gameScreenRenderer.setCNWorld(newWorld);
        return gameScreenRenderer;
    }

    private void initializeForSuperUserIfEnabled(GameScreenRenderer gameScreenRenderer) {
        if(CNGame.getPrefs().getBoolean(PrefsKey.IsSuperUser)) {
            gameScreenRenderer.initializeForSuperUser(new Box2DDebugRenderer(), CNGame.getFont());
        }
    }

    private GameScreenUI createGameScreenUI(CNWorld newWorld) {
        GameScreenUIFactory gameScreenUIFactory = new GameScreenUIFactory();
        // The last argument tells the factory whether the app runs on Android.
        return gameScreenUIFactory.createGameScreenUI(lvlObjects.getLevelData(), newWorld, Gdx.app.getType() == Application.ApplicationType.Android);
    }

    private AbstractGameScreenInputController createMovementKeysController(GameScreenUI gameScreenUI, CNWorld world) {
        AbstractGameScreenInputController keysController;
        // Android gets the mobile controller; every other application type gets the desktop one.
        if(Gdx.app.getType() == Application.ApplicationType.Android)
            keysController = new MobileGameScreenInputController();
        else
            keysController = new DesktopGameScreenInputController();

        keysController.setGameScreenUI(gameScreenUI);
        keysController.setCNWorld(world);

        return keysController;
    }

    private void setParallaxStage(GameScreenRenderer gameScreenRenderer) {
        if(lvlObjects.getLevelData().isParallaxDefined()) {
            // The parallax follows the world camera and is drawn on its own stage, through the
            // parallax viewport with the shared batch.
            ParallaxBackground parallax = new ParallaxBackground(lvlObjects.getLevelData().getParallaxFileNames(), true);
            parallax.setMovementControlCamera(CNGame.getWorldCamera());

            Stage stage = new Stage(CNGame.getParallaxViewport(), CNGame.getBatch());
            stage.addActor(parallax);

            gameScreenRenderer.setParallaxStage(stage);
        }
    }

    private LevelFinisher createLevelFinisher() {
        // Gathers the level finisher's collaborators from CNGame's global services, including the
        // Android-specific achievements and analytics handlers.
        return new LevelFinisher(CNGame.getUserResult(), CNGame.getResultUpdater(), CNGame.getPrefs(), new AwardHandler(),
                CNGame.getMusicPlayer(), CNGame.getDialogStage(), CNGame.getAndroid().getAchievementsHandler(), CNGame.getAds(),
                CNGame.getAndroid().getAnalytics(), CNGame.getSkinDataHandler(), CNGame.getScreenManager());
    }
}
