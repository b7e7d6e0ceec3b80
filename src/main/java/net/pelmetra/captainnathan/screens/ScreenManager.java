package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.LinkedList;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.LevelFinisher;
import net.pelmetra.captainnathan.cutscene.BHLogoCutscene;
import net.pelmetra.captainnathan.cutscene.CNLogoCutscene;
import net.pelmetra.captainnathan.cutscene.Cutscene;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.loading.loadingtasks.CutsceneLoadingTask;
import net.pelmetra.captainnathan.loading.loadingtasks.LevelLoadingTask;
import net.pelmetra.captainnathan.loading.loadingtasks.LoadMainMenuTask;
import net.pelmetra.captainnathan.loading.loadingtasks.RestartLevelTask;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.ConsentDependantInitializationTask;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.IRunningTask;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.LoadMainMenuAssetsTask;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.MenuInitializationTask;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.WarmUpTableForJitTask;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.ui.main.levelstart.LevelSelector;
import net.pelmetra.captainnathan.ui.warmup.WarmUpTableProcessor;

/**
 * The Screen Manager handles switching between {@link com.badlogic.gdx.Screen}s.
 *
 * The responsibility of this class is to create an appropriate screen for the requested transition.
 * It also contains the current screen instance to guarantee that every component working with the screens logic
 * will always have only one valid current screen. Not multiple version of it.
 */
public class ScreenManager {

    /**
     * Main game class to allow access to CNGame.setScreen() method
     */
    private CNGame game;

    /**
     * Current loaded screen
     */
    private CNScreen currentScreen;

    /**
     * Constructor takes the source CNGame
     * @param game source CNGame class
     */
    public ScreenManager(CNGame game) {
        this.game = game;
    }

    /**
     * Starts the game screens sequence, starting from the application start
     *
     * @param battleHorizonCutscene cutscene of the studio logo
     * @param captainNathanCutscene cutscene of the game logo, shown on the splash screen
     */
    public void startScreens(BHLogoCutscene battleHorizonCutscene, CNLogoCutscene captainNathanCutscene) {
        // The splash screen is built before the studio logo cutscene because it is handed to that
        // cutscene's screen as the screen that comes after it.
        CNScreen screen = createSplashScreen(captainNathanCutscene);

        CutsceneScreen cutsceneScreen = new CutsceneScreen(battleHorizonCutscene, screen);
        // On Android the studio logo cutscene gets no stage and no skip label. On other platforms
        // both are created before the screen is shown.
        if (!CNGame.isAndroid()) {
            cutsceneScreen.createStage();
            cutsceneScreen.createSkipLabel();
        }

        // Nothing is disposed here. On the first call currentScreen is still null, and setScreen
        // also checks for null.
        setScreen(cutsceneScreen, false);
    }

    /**
     * Start the given level.
     *
     * @param level the level to start
     */
    public void startLevel(Level level) {

        // Create a game screen
        GameScreen gameScreen = new GameScreen(CNGame.getBatch());

        // Create level loading task
        LevelLoadingTask levelLoadingTask = new LevelLoadingTask(
                        gameScreen,
                        level,
                        CNGame.getAds(),
                        CNGame.getAndroid().getAnalytics());

        // The same game screen is both filled by the loading task and passed to the loading
        // screen, so the level loads straight into the instance that is shown next.
        CNScreen loadingScreen = new LoadingScreen(levelLoadingTask, gameScreen);

        // With a start cutscene the chain is: cutscene loading, then cutscene, then level loading,
        // then game. Only the first screen of the chain goes through setScreen.
        if (level.isHasStartCutscene()) {
            Cutscene cutscene = CNGame.getCutsceneCatalog().getCutscene(level.getStartCutsceneID());

            // Create a cutscene screen
            CutsceneScreen cutsceneScreen = new CutsceneScreen(cutscene, loadingScreen);
            cutsceneScreen.createStage();
            cutsceneScreen.createSkipLabel();

            CutsceneLoadingTask loadCutsceneTask = new CutsceneLoadingTask(cutscene);

            LoadingScreen cutsceneLoadingScreen = new LoadingScreen(loadCutsceneTask, cutsceneScreen);

            // The outgoing screen, usually the menu, is disposed because nothing in this chain
            // refers to it.
            setScreen(cutsceneLoadingScreen, true);
        } else
            setScreen(loadingScreen, true);
    }

    /**
     * Restart game the level that the player is currently playing.
     */
    public void restartLevel() {
        // Precondition: the current screen must be a GameScreen, otherwise this cast throws
        // ClassCastException.
        GameScreen gameScreen = (GameScreen)currentScreen;

        RestartLevelTask levelLoadingTask = new RestartLevelTask(
                        gameScreen,
                        CNGame.getMusicPlayer(),
                        CNGame.getAds(),
                        CNGame.getAndroid().getAnalytics(),
                        CNGame.getWorldCamera());
        // The previous screen is kept because it is this same game screen, which the loading
        // screen restarts and then shows again.
        setScreen(new LoadingScreen(levelLoadingTask, gameScreen), false);
    }

    /**
     * Create and show the ending cutscene.
     *
     * @param level the current level
     * @param levelFinisher LevelFinisher to activate when the cutscene comes to an end
     */
    public void levelCompleteCutscene(Level level, LevelFinisher levelFinisher) {
        Cutscene cutscene = CNGame.getCutsceneCatalog().getCutscene(level.getFinalCutsceneID());

        // Create a cutscene screen
        CutsceneScreen cutsceneScreen = new CutsceneScreen(cutscene, currentScreen);
        cutsceneScreen.createStage();
        cutsceneScreen.createSkipLabel();

        // The level finisher runs through this task, so level completion starts from the cutscene
        // screen rather than from here.
        cutsceneScreen.setTask(levelFinisher::startLevelComplete);

        // Create a loading screen
        LoadingScreen loadingScreen = new LoadingScreen(new CutsceneLoadingTask(cutscene), cutsceneScreen);

        // Display the loading screen
        CNGame.getScreenManager().setScreen(loadingScreen, false);
    }

    /**
     * Start the main menu with the given level selected.
     */
    public void startMainMenu(Level currentLevel) {
        // Disable the input processor while the menu is being loaded
        Gdx.input.setInputProcessor(null);

        // Create main menu screen
        MenuScreen mainMenuScreen = createMenuScreen(new LevelSelector(currentLevel));
        // The menu screen is both the target of the loading task and the screen shown once loading
        // is done.
        LoadingScreen loadingScreen = new LoadingScreen(new LoadMainMenuTask(mainMenuScreen), mainMenuScreen);

        setScreen(loadingScreen, true);
    }

    /**
     * Disposes the game and restarts it with a new language
     */
    public void restartWithNewLanguage() {

        Gdx.app.log("CN", "Initiating restart with new language");

        // Dispose entire game resources
        game.dispose();

        // Call the entire game creation sequence to refresh language
        game.create();
    }

    /**
     * Insert a cutscene between two screen switches
     * @param cutsceneId ID of the Cutscene to insert
     */
    public void insertCutscene(int cutsceneId) {
        Cutscene cutscene = CNGame.getCutsceneCatalog().getCutscene(cutsceneId);

        // Create a cutscene screen
        CutsceneScreen cutsceneScreen = new CutsceneScreen(cutscene, currentScreen);
        cutsceneScreen.createStage();
        cutsceneScreen.createSkipLabel();

        // Create a loading screen
        LoadingScreen loadingScreen = new LoadingScreen(new CutsceneLoadingTask(cutscene), cutsceneScreen);

        // Display the loading screen
        setScreen(loadingScreen, false);
    }

    /**
     * Sets current screen to CN game
     *
     * @param screen new CNScreen
     * @param disposePrevious current screen should be disposed
     */
    void setScreen(CNScreen screen, boolean disposePrevious) {
        // Reset input processor to avoid any inputs during screen switches
        Gdx.input.setInputProcessor(null);

        // The new screen is installed before the old one is disposed. currentScreen is updated
        // last, so while game.setScreen runs it still refers to the outgoing screen.
        game.setScreen(screen);

        // Dispose previous screen
        if (currentScreen != null && disposePrevious)
            currentScreen.dispose();

        currentScreen = screen;
        // screen must not be null; getScreenID would throw a NullPointerException, and
        // currentScreen would already have been overwritten.
        Gdx.app.log("CN", "Set screen with id: " + currentScreen.getScreenID());
    }

    public CNScreen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * This is shared by startMainMenu and the splash screen so both build the menu with the same
     * services.
     */
    private MenuScreen createMenuScreen(ILevelSelector levelSelector) {
        return new MenuScreen(
                levelSelector,
                CNGame.getRateUsController(),
                CNGame.getUserResult(),
                CNGame.getAndroid().getAchievementsHandler(),
                CNGame.getAndroid().getAnalytics(),
                CNGame.getAds(),
                CNGame.getAndroid().getBillingManager(),
                CNGame.getLegalSignInHandler(),
                CNGame.getFirebaseState());
    }

    private SplashScreen createSplashScreen(CNLogoCutscene captainNathanCutscene) {
        // SplashScreen runs these tasks strictly in list order, one at a time. Menu initialization
        // is added last so it runs after the assets and consent tasks.
        LinkedList<IRunningTask> tasks = new LinkedList<>();

        // Warming up JIT
        WarmUpTableProcessor windowProcessor = new WarmUpTableProcessor((Skin) CNGame.getAssets().get("ui/skin.json"));
        tasks.add(new WarmUpTableForJitTask(windowProcessor));

        // Loading main menu assets
        tasks.add(new LoadMainMenuAssetsTask(CNGame.getAssets()));

        // User consent and related initialization
        tasks.add(new ConsentDependantInitializationTask(
                CNGame.getLegalDialogsController(),
                CNGame.getFirebaseState(),
                CNGame.getAds()));


        // Menu initialization
        MenuScreen menuScreen = createMenuScreen(new LevelSelector());
        tasks.add(new MenuInitializationTask(menuScreen));

        return new SplashScreen(
                CNGame.getBatch(),
                CNGame.getInterfaceViewport(),
                CNGame.getInterfaceCamera(),
                CNGame.getDialogStage(),
                captainNathanCutscene,
                menuScreen,
                tasks);
    }
}
