/*
 * Sets up and runs the game on libGDX. The constructor keeps the platform configuration, the
 * Android bridge, the logger and an optional locale in static fields. create() then builds the
 * shared services in a fixed order: preferences, language, bundle, level packs, save, user
 * results, market, rendering, viewports, dialog stage, legal handling, ads and Firebase. Later
 * steps take objects made by earlier ones. The static getters and helpers give the rest of the
 * game access to these objects, so they return null or fail until create() has run. Each frame
 * draws the current screen, then the dialog overlay; resize and the world size multiplier
 * recompute the screen metrics and viewports.
 */
package net.pelmetra.captainnathan;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Locale;

import net.pelmetra.captainnathan.ads.Ads;
import net.pelmetra.captainnathan.ads.AdsInitializationContextBuilder;
import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.ads.availability.InterstitialAdsAvailability;
import net.pelmetra.captainnathan.ads.availability.frequency.AdsFrequencyHandlerProvider;
import net.pelmetra.captainnathan.ads.availability.frequency.IAdsFrequencyHandler;
import net.pelmetra.captainnathan.cnworld.CNWorldCamera;
import net.pelmetra.captainnathan.cutscene.BHLogoCutscene;
import net.pelmetra.captainnathan.cutscene.CNLogoCutscene;
import net.pelmetra.captainnathan.cutscene.CutsceneCatalog;
import net.pelmetra.captainnathan.data.XMLRootHandler;
import net.pelmetra.captainnathan.data.encoding.CNCoder;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.data.json.IJson;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.data.levelpacks.LevelPackLoader;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.save.CNSaveFileHandler;
import net.pelmetra.captainnathan.data.save.CNSaveUpdater;
import net.pelmetra.captainnathan.data.save.IMarket;
import net.pelmetra.captainnathan.data.save.ISaveFileHandler;
import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.data.save.IUserResultUpdater;
import net.pelmetra.captainnathan.data.save.Market;
import net.pelmetra.captainnathan.data.save.NewSaveProvider;
import net.pelmetra.captainnathan.data.save.UserResult;
import net.pelmetra.captainnathan.data.save.UserResultUpdater;
import net.pelmetra.captainnathan.data.skins.ISkinDataHandler;
import net.pelmetra.captainnathan.data.skins.SkinDataLoader;
import net.pelmetra.captainnathan.data.translation.BundleHelper;
import net.pelmetra.captainnathan.data.translation.BundleWrapper;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.FirebaseState;
import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.platformspecific.IFirebaseState;
import net.pelmetra.captainnathan.platformspecific.ILegalPsSignInHandler;
import net.pelmetra.captainnathan.platformspecific.IPurchasesCallback;
import net.pelmetra.captainnathan.platformspecific.LegalPsSignInHandler;
import net.pelmetra.captainnathan.platformspecific.PurchasesCallback;
import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;
import net.pelmetra.captainnathan.platformspecific.legal.LegalPrefs;
import net.pelmetra.captainnathan.screens.ScreenManager;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.memory.IMemoryCache;
import net.pelmetra.captainnathan.settings.memory.MemoryCache;
import net.pelmetra.captainnathan.settings.prefs.CNPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.sound.MusicPlayer;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.dialogstage.factories.DialogStageLegalDialogsFactory;
import net.pelmetra.captainnathan.ui.elements.FadeActor;
import net.pelmetra.captainnathan.ui.legal.ILegalDialogsController;
import net.pelmetra.captainnathan.ui.legal.LegalDialogsController;
import net.pelmetra.captainnathan.ui.popups.PopupFromBundle;
import net.pelmetra.captainnathan.ui.rateus.IRateUsController;
import net.pelmetra.captainnathan.ui.rateus.RateUsController;
import net.pelmetra.captainnathan.utils.LangUtils;
import net.pelmetra.captainnathan.utils.StringIntMapLoader;
import net.pelmetra.captainnathan.utils.functional.IAction;

/**
 * Main Game class.
 */
public class CNGame extends Game {
    /**
     * The name of the file that contains the main preferences for the game.
     */
    public static final String PREFS_NAME = "net.pelmetra.captainnathan.prefs";
    public final static float DEFAULT_ANIMATION_MIX = 0.2f;

    /*  Layout values.  */
    public static final float PTM = 200f;
    /**
     * A float value of pi; the angle constants below are radians, worked out as degrees times PI /
     * 180.
     */
    public static final float PI = 3.1415927f;
    public static final float RADIANS_90_DEGREES = PI / 2;

    /**
     * 70 * PI / 180 is about 1.2217305; the 20 and 2 degree values are derived the same way.
     */
    public final static float RADIANS_70_DEGREES = 1.2217305f;
    public final static float RADIANS_45_DEGREES = PI / 4;
    public final static float RADIANS_20_DEGREES = 0.34906584f;
    public final static float RADIANS_2_DEGREES = 0.034906585f;

    /**
     * Name of the save file that is handed to CNSaveFileHandler in create().
     */
    private static final String SAVE_NAME = "save.json";
    public final static float WALL_SENSOR_SIZE_PTM = 0.025f;
    public final static float POSITION_VULNERABILITY_SENSOR_Y = 0.05f;
    public final static float VELOCITY_DOWN_TO_DAMAGE = -0.1f;
    public final static float NORMAL_FRICTION = 0.2f;
    public final static float BULLET_LIFE_TIME = 3f;
    public final static float ENEMY_BULLET_VELOCITY = 2.4f;
    public static final int TILE_SIZE = 64;
    /**
     * Two tiles, 128 pixels, which also caps the item image size below.
     */
    public static final float DOUBLE_TILE_SIZE = TILE_SIZE * 2f;
    public final static float ORIGINAL_MAX_ITEM_IMAGE_SIZE = DOUBLE_TILE_SIZE;
    /**
     * The virtual screen height is fixed at 1080; calculateScreenSize derives the virtual width
     * from the screen's aspect ratio.
     */
    public static final int HALF_VIRTUAL_SCREEN_HEIGHT = 540;
    public static final int VIRTUAL_SCREEN_HEIGHT = HALF_VIRTUAL_SCREEN_HEIGHT * 2;
    /**
     * The world window height is this multiplier times 64, so the default gives 1024 world units.
     */
    public static final int WORLD_SIZE_MULTIPLIER_DEFAULT = 16;

    /*  Direction values.   */
    public static final int DIRECTION_NONE = -1;
    /**
     * DIRECTION_NONE is -1, so that it sits outside the 0 to 3 range of the real directions.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;

    /*  ID values of heroes.    */
    public static final int CAPTAIN = 0;
    /**
     * Hero IDs start at 0 with CAPTAIN.
     */
    public static final int ROSE = 1;
    public static final int FOX = 2;

    /*  IDs of purchase goals.  */
    public static final int GOAL_FACEBOOK_LIKE = 0;

    /*  Misc. parameters.   */
    private static IAndroid android;
    private static IAppConfiguration config;
    private static CNAssetManager assetManager;
    private static SpriteBatch batch;
    private static SkeletonRenderer skeletonRenderer;
    private static FillViewport parallaxViewport;
    private static FillViewport worldViewport;
    private static FillViewport interfaceViewport;
    private static OrthographicCamera interfaceCamera;
    private static CNWorldCamera worldCamera;
    private static IRateUsController rateUsController;
    private static IPreferencesHandler prefsHandler;
    private static IUserResult userResult;
    private static IUserResultUpdater userResultUpdater;
    private static IMarket market;
    private static BitmapFont font;
    private static IntMap<LevelPack> levelPacks;
    private static XMLRootHandler xmlRootHandler;
    private static CutsceneCatalog cutsceneCatalog;
    private static ScreenManager screenManager;
    private static MusicPlayer musicPlayer;
    private static DialogStage dialogStage;
    private static ISkinDataHandler skinDataHandler;
    private static IMemoryCache memoryCache;
    private static IJson json;
    private static IFirebaseState firebaseState;
    private static Locale locale;
    private static ApplicationLogger logger;

    /**
     * Screen metrics are rewritten by calculateScreenSize on every create and resize.
     */
    private static int worldSizeMultiplier;
    private static int screenWidth;
    private static int screenHeight;
    private static int virtualScreenWidth;
    private static int halfVirtualScreenWidth;
    private static int titleFontSize;
    private static int mainFontSize;
    private static float worldWindowWidth;
    private static float worldWindowHeight;
    /**
     * Instance flag rather than static; it becomes true only after the whole of create() has
     * finished.
     */
    private boolean isCreated;
    private static ILegalDialogsController legalDialogsController;
    private static ILegalPsSignInHandler signInHandler;
    private static ILegalPrefs legalPrefs;
    private static IAds ads;
    private static IPurchasesCallback purchasesCallback;

    /**
     * Passes a null locale, which makes create() work out the language from the preferences or the
     * system.
     */
    public CNGame(IAppConfiguration config, IAndroid android, ApplicationLogger logger) {
        this(config, android, logger, null);
    }

    /**
     * Stores everything in static fields, so a second instance would replace the values of the
     * first.
     */
    public CNGame(IAppConfiguration config, IAndroid android, ApplicationLogger logger, Locale locale) {
        CNGame.config = config;
        CNGame.android = android;
        CNGame.logger = logger;
        CNGame.locale = locale;
        isCreated = false;
    }

    @Override
    public void create() {
        // The screen size is computed first because virtualScreenWidth is needed later by the
        // interface viewport and the dialog stage.
        calculateScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Catching back key even on pc
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        Gdx.app.setApplicationLogger(logger);

        // Setting real level, useful only in desktop
        Gdx.app.setLogLevel(Application.LOG_INFO);

        // Preferences must exist before the language is detected and before the music volumes are
        // read.
        prefsHandler = new CNPreferencesHandler(Gdx.app.getPreferences(PREFS_NAME));

        // Trying detecting language.
        if (locale == null) {
            // The stored language takes priority. On the first launch, the system default is
            // passed through LangUtils.checkLocale and written back, and the prefsHandler.save()
            // call in incrementCountOfAppLaunches at the end of create() persists it.
            String lang = prefsHandler.getString(PrefsKey.Language);

            if (lang == null) {
                locale = LangUtils.checkLocale(Locale.getDefault());
                prefsHandler.setString(PrefsKey.Language, LangUtils.getLanguage(locale));
            } else {
                locale = LangUtils.getLocale(lang);
            }
        }

        // The simple formatter makes I18NBundle replace {0}-style placeholders without
        // java.text.MessageFormat's quoting and formatting rules.
        I18NBundle.setSimpleFormatter(true);
        assetManager = new CNAssetManager();
        // The text bundle is loaded at once, blocking, because the cutscene catalog and later
        // services take it straight away.
        assetManager.loadBundle();
        assetManager.finishLoading();

        I18NBundle rawBundle = assetManager.get(CNAssetManager.CN_BUNDLE);
        BundleWrapper bundle = new BundleWrapper(rawBundle);

        memoryCache = new MemoryCache();
        xmlRootHandler = new XMLRootHandler(new XmlReader());
        json = new CNJson(new Json(), new JsonReader());

        musicPlayer = new MusicPlayer(prefsHandler.getFloat(PrefsKey.MusicVolume), prefsHandler.getFloat(PrefsKey.SoundVolume));
        screenManager = new ScreenManager(this);

        cutsceneCatalog = new CutsceneCatalog();
        cutsceneCatalog.setBundle(bundle);

        // Level packs are loaded before the save so that the save updater can reconcile level
        // results against them.
        LevelPackLoader levelPackLoader = new LevelPackLoader();
        levelPacks = levelPackLoader.loadLevelPacks(xmlRootHandler.getReader());

        CNCoder coder = new CNCoder();
        ISaveFileHandler saveFileHandler = new CNSaveFileHandler(SAVE_NAME, json, coder, new NewSaveProvider(prefsHandler));
        CNSave save = saveFileHandler.load();

        CNSaveUpdater saveUpdater = new CNSaveUpdater();
        // Using |= rather than || makes openFirstLevels run even when results already changed; the
        // save is written only if either step reported a change.
        boolean changed = saveUpdater.updateLevelResults(save, levelPacks);
        changed |= saveUpdater.openFirstLevels(save);

        if (changed) {
            saveFileHandler.save(save);
        }

        // UserResult reads the save; UserResultUpdater writes through the save file handler and
        // also reports to the platform save, achievement, leaderboard and analytics handlers.
        userResult = new UserResult(save, levelPacks);
        userResultUpdater = new UserResultUpdater(
                save,
                userResult,
                saveFileHandler,
                android.getSaveHandler(),
                android.getAchievementsHandler(),
                android.getLeaderboardHandler(),
                new BundleHelper(bundle),
                android.getAnalytics()
        );
        market = new Market(userResult, userResultUpdater, config);

        SkinDataLoader skinDataLoader = new SkinDataLoader(json, market);
        skinDataHandler = skinDataLoader.loadSkinDataMap("data/main/skins.json");

        batch = new SpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        // Spine skeletons are rendered as premultiplied alpha.
        skeletonRenderer.setPremultipliedAlpha(true);

        worldSizeMultiplier = WORLD_SIZE_MULTIPLIER_DEFAULT;
        // The height comes from the multiplier and the width follows the screen's aspect ratio;
        // with the default 16 on a 1920x1080 screen, height is 1024 and width is 1024 / 1080 *
        // 1920, about 1820.4.
        worldWindowHeight = worldSizeMultiplier * 64;
        worldWindowWidth = (worldWindowHeight / screenHeight) * screenWidth;
        worldCamera = new CNWorldCamera();
        worldViewport = new FillViewport(worldWindowWidth, worldWindowHeight, worldCamera);
        worldCamera.setViewZone(worldViewport.getWorldWidth(), worldViewport.getWorldHeight());

        interfaceCamera = new OrthographicCamera();
        // The interface works in virtual units, virtualScreenWidth by 1080; passing true centers
        // its camera on that area.
        interfaceViewport = new FillViewport(virtualScreenWidth, VIRTUAL_SCREEN_HEIGHT, interfaceCamera);
        interfaceViewport.update(screenWidth, screenHeight, true);

        // The parallax layer uses real screen pixels as its world size.
        parallaxViewport = new FillViewport(screenWidth, screenHeight, new OrthographicCamera());
        parallaxViewport.update(screenWidth, screenHeight, true);

        // The asset queue is started before the font and UI skin are fetched from the manager.
        assetManager.start();
        font = assetManager.get("main_font.ttf", BitmapFont.class);

        StringIntMapLoader stringIntMapLoader = new StringIntMapLoader();
        // Achievement IDs are read from a properties file into an int map before the achievements
        // handler is used.
        android.getAchievementsHandler().initialize(stringIntMapLoader.loadIntMap(Gdx.files.internal("data/achievements.properties")));

        Skin uiSkin = assetManager.get("ui/skin.json");
        Sound dialogStageTapSound = assetManager.get(CNAssetManager.TAP_SOUND);
        // The dialog stage shares the interface viewport and the main sprite batch, so its
        // coordinates are virtual-screen units.
        dialogStage = createDialogStage(interfaceViewport, batch, bundle, uiSkin, dialogStageTapSound);
        dialogStage.setDebugAll(prefsHandler.getBoolean(PrefsKey.IsDebug));
        rateUsController = new RateUsController(prefsHandler, memoryCache, config, dialogStage);

        // Legal preferences are created first because the legal dialogs, sign-in handler, ads and
        // Firebase state all take them.
        legalPrefs = new LegalPrefs(prefsHandler, config, logger);
        legalDialogsController = new LegalDialogsController(legalPrefs, dialogStage, logger);
        signInHandler = new LegalPsSignInHandler(android.getSignInHandler(), legalPrefs);
        purchasesCallback = new PurchasesCallback(userResultUpdater, dialogStage, screenManager);

        // Ads are built only after the dialog stage and the user result updater exist, since the
        // offline popup and the reward action use them.
        createAdsHandler(legalPrefs);

        firebaseState = new FirebaseState(legalPrefs, android.getFirebaseInitializer());

        // Both logo cutscenes queue their assets, and the finishLoading call below blocks until
        // everything queued is ready, so the first screens can start.
        BHLogoCutscene bhLogoCutscene = new BHLogoCutscene();
        CNLogoCutscene cnLogoCutscene = new CNLogoCutscene();

        bhLogoCutscene.loadAssets();
        cnLogoCutscene.loadAssets();

        assetManager.finishLoading();

        screenManager.startScreens(bhLogoCutscene, cnLogoCutscene);
        // Counts this launch and saves the preferences, which also persists any language picked
        // above.
        incrementCountOfAppLaunches();

        isCreated = true;
        Gdx.app.log("CN", "Game initialized");
    }

    /**
     * Builds the overlay stage for popups: a FadeActor the size of the virtual screen is passed
     * in, and the legal dialog factory is attached after construction because that factory needs
     * the finished stage.
     */
    private DialogStage createDialogStage(Viewport viewport, Batch batch, IBundle bundle, Skin skin, Sound tapSound) {
        FadeActor buttonsStage = new FadeActor(virtualScreenWidth, VIRTUAL_SCREEN_HEIGHT);

        DialogStage dialogStage = new DialogStage(viewport, batch, skin, bundle, buttonsStage, tapSound);

        dialogStage.setFactories(new DialogStageLegalDialogsFactory(dialogStage, bundle, skin, tapSound));

        return dialogStage;
    }

    /**
     * Chains the ad logic: the frequency handler feeds interstitial availability, which also
     * consults the billing manager and user results. The reward action credits crystals, saves,
     * and shows a message.
     */
    private void createAdsHandler(ILegalPrefs legalPrefs) {
        IAdsFrequencyHandler adsFrequencyHandler = new AdsFrequencyHandlerProvider(config, userResult, prefsHandler).createAdsFrequencyHandler();
        InterstitialAdsAvailability interstitialAdsAvailability = new InterstitialAdsAvailability(android.getBillingManager(), userResult, config, adsFrequencyHandler);
        PopupFromBundle noInternetConnectionPopup = new PopupFromBundle(dialogStage, "offline_message");
        IAction afterRewardedAdViewedAction = () -> {
            // The reward amount is read from the configuration each time an ad finishes, not once
            // at setup.
            int reward = config.getInteger(ConfigKey.RewardForWatchingVideoAd.toString());
            userResultUpdater.collectVideoReward(reward);
            userResultUpdater.save();
            dialogStage.createCrystalsReceivedMessage(reward);
        };
        AdsInitializationContextBuilder initializationContextBuilder = new AdsInitializationContextBuilder(android.getHelper(), legalPrefs, prefsHandler);
        CNGame.ads = new Ads(initializationContextBuilder, android.getAdsProviderBuilder(), interstitialAdsAvailability, android.getHelper(), noInternetConnectionPopup, afterRewardedAdViewedAction, logger);
    }

    @Override
    public void render() {
        // The current screen is rendered first, so the dialog stage and the FPS counter are drawn
        // on top of it.
        super.render();

        // Standard alpha blending
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The dialog stage acts and draws every frame, whichever screen is active.
        dialogStage.act(Gdx.graphics.getDeltaTime());
        dialogStage.draw();

        // The debug preference is checked every frame, so toggling it shows or hides the FPS
        // counter at once.
        if (prefsHandler.getBoolean(PrefsKey.IsDebug)) {
            batch.begin();
            font.draw(batch, Integer.toString(Gdx.graphics.getFramesPerSecond()),
                    0, CNGame.VIRTUAL_SCREEN_HEIGHT);
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        // super.resize forwards the new size to the current screen before the shared viewports
        // here are updated.
        super.resize(width, height);

        Gdx.app.log("CN", "CNGame resize()");
        calculateScreenSize(width, height);
        // The world window height is kept and only the width follows the new aspect ratio.
        worldWindowWidth = (worldWindowHeight / screenHeight) * screenWidth;

        worldViewport.setWorldSize(worldWindowWidth, worldWindowHeight);
        // Without the centering flag the world camera keeps its position, while the interface and
        // parallax cameras are re-centered.
        worldViewport.update(screenWidth, screenHeight);

        interfaceViewport.update(screenWidth, screenHeight, true);
        parallaxViewport.update(screenWidth, screenHeight, true);
        worldCamera.setViewZone(worldWindowWidth, worldWindowHeight);
    }

    /**
     * Increments value of count of app launches and saves it.
     */
    private void incrementCountOfAppLaunches() {
        // A missing count is read through the preferences handler; the incremented value is saved
        // at once.
        int countOfLaunches = prefsHandler.getInteger(PrefsKey.CountOfAppLaunches);
        countOfLaunches++;
        prefsHandler.setInteger(PrefsKey.CountOfAppLaunches, countOfLaunches);
        prefsHandler.save();
    }

    /**
     * Normalizes the screen size and derives the virtual width and font sizes. On Android a
     * portrait report such as 1080x2340 is swapped to 2340x1080. Virtual width uses integer math:
     * 1280x720 gives 1280 * 1080 / 720 = 1920.
     */
    private void calculateScreenSize(int width, int height) {
        // On Android the larger side is always treated as the width
        if (Gdx.app.getType() == Application.ApplicationType.Android && width < height) {
            screenWidth = height;
            screenHeight = width;
        } else {
            screenWidth = width;
            screenHeight = height;
        }

        virtualScreenWidth = screenWidth * VIRTUAL_SCREEN_HEIGHT / screenHeight;
        halfVirtualScreenWidth = virtualScreenWidth / 2;

        // The multiplier is the aspect ratio, capped at 1.45. At 1920x1080 it is 1.78, so it is
        // capped, giving a title size of (int) 48.94 = 48 and a main size of (int) 33.32 = 33.
        float fontSizeMultiplier = (float) virtualScreenWidth / VIRTUAL_SCREEN_HEIGHT;

        if (fontSizeMultiplier > 1.45f) {
            fontSizeMultiplier = 1.45f;
        }

        titleFontSize = (int) (33.75f * fontSizeMultiplier);
        mainFontSize = (int) (22.978724f * fontSizeMultiplier);

        Gdx.app.log("CN", "Font size multiplier: " + fontSizeMultiplier +
                ". Screen width: " + screenWidth +
                ", height: " + screenHeight +
                ". Virtual screen width: " + virtualScreenWidth +
                ", height: " + VIRTUAL_SCREEN_HEIGHT);
    }

    /**
     * Recomputes the world window the same way as create(); a multiplier of 8 gives a height of
     * 512 world units. It needs create() to have run, because it uses the viewport and camera.
     */
    public static void setWorldSizeMultiplier(int sizeMultiplier) {
        Gdx.app.log("CN", "World size multiplier changed to " + sizeMultiplier);
        worldSizeMultiplier = sizeMultiplier;
        worldWindowHeight = worldSizeMultiplier * 64;
        worldWindowWidth = (worldWindowHeight / screenHeight) * screenWidth;
        worldViewport.setWorldSize(worldWindowWidth, worldWindowHeight);
        worldViewport.update(screenWidth, screenHeight);
        worldCamera.setViewZone(worldWindowWidth, worldWindowHeight);
    }

    /**
     * Vibrates mobile device only if vibration is turned on in the preferences.
     *
     * @param miliseconds duration of the vibration in miliseconds.
     */
    public static void vibrate(int miliseconds) {
        // Vibration is skipped entirely when the preference is off.
        if (prefsHandler.getBoolean(PrefsKey.IsVibrationOn)) {
            Gdx.input.vibrate(miliseconds);
        }
    }

    /**
     * Sets new language for the application.
     */
    public static void setLanguage(String lang) {
        Gdx.app.log("CN", "Set language to " + lang);

        // On Android the platform helper handles the language change. On desktop the locale is
        // switched, stored, saved, and the screens are restarted so text is reloaded from the
        // bundle.
        if (isAndroid()) {
            android.getHelper().setLanguage(lang);
        } else {
            locale = LangUtils.getLocale(lang);
            prefsHandler.setString(PrefsKey.Language, lang);
            prefsHandler.save();
            screenManager.restartWithNewLanguage();
        }
    }

    /**
     * Enables or disables Super User.
     *
     * @param isEnabled enables SU if true.
     */
    public static void enableSuperUser(boolean isEnabled) {
        // The super user flag is saved at once. Disabling it also turns off debug drawing on the
        // dialog stage, and either way the game returns to the main menu.
        prefsHandler.enableSuperUser(isEnabled);
        prefsHandler.save();

        if (!isEnabled) {
            dialogStage.setDebugAll(false);
        }

        android.getHelper().showToast(isEnabled ? "Super user enabled" : "Super user disabled");
        screenManager.startMainMenu(null);
    }

    /**
     * The new save is first written through the updater, then swapped into the user result so
     * readers see it.
     */
    public static void setSave(CNSave save) {
        userResultUpdater.save(save);
        userResult.setSave(save);
    }

    /* Getters */

    public static IAppConfiguration getConfig() {
        // Config, android and locale are set in the constructor, so they are the only values here
        // available before create().
        return config;
    }

    public static IRateUsController getRateUsController() {
        return rateUsController;
    }

    public static ILegalDialogsController getLegalDialogsController() {
        return legalDialogsController;
    }

    public static ILegalPsSignInHandler getLegalSignInHandler() {
        return signInHandler;
    }

    public static ILegalPrefs getLegalPrefs() {
        return legalPrefs;
    }

    public static IMemoryCache getMemoryCache() {
        return memoryCache;
    }

    public static int getWorldSizeMultiplier() {
        return worldSizeMultiplier;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getVirtualScreenWidth() {
        return virtualScreenWidth;
    }

    public static int getHalfVirtualScreenWidth() {
        return halfVirtualScreenWidth;
    }

    public static IPreferencesHandler getPrefs() {
        return prefsHandler;
    }

    public static IUserResult getUserResult() {
        return userResult;
    }

    public static IUserResultUpdater getResultUpdater() {
        return userResultUpdater;
    }

    public static IMarket getMarket() {
        return market;
    }

    public static IAds getAds() {
        return ads;
    }

    public static IFirebaseState getFirebaseState() {
        return firebaseState;
    }

    public static SpriteBatch getBatch() {
        return batch;
    }

    public static SkeletonRenderer getSkeletonRenderer() {
        return skeletonRenderer;
    }

    public static CNWorldCamera getWorldCamera() {
        return worldCamera;
    }

    public static OrthographicCamera getInterfaceCamera() {
        return interfaceCamera;
    }

    public static FillViewport getWorldViewport() {
        return worldViewport;
    }

    public static FillViewport getInterfaceViewport() {
        return interfaceViewport;
    }

    public static FillViewport getParallaxViewport() {
        return parallaxViewport;
    }

    public static CNAssetManager getAssets() {
        return assetManager;
    }

    public static ScreenManager getScreenManager() {
        return screenManager;
    }

    public static BitmapFont getFont() {
        return font;
    }

    public static int getTitleFontSize() {
        return titleFontSize;
    }

    public static int getMainFontSize() {
        return mainFontSize;
    }

    public static IntMap<LevelPack> getLevelPacks() {
        return levelPacks;
    }

    public static ISkinDataHandler getSkinDataHandler() {
        return skinDataHandler;
    }

    public static XMLRootHandler getXml() {
        return xmlRootHandler;
    }

    public static CutsceneCatalog getCutsceneCatalog() {
        return cutsceneCatalog;
    }

    public static MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public static IAndroid getAndroid() {
        return android;
    }

    public static IPurchasesCallback getPurchasesCallback() {
        return purchasesCallback;
    }

    public static IJson getJson() {
        return json;
    }

    public static Locale getLocale() {
        return locale;
    }

    public static DialogStage getDialogStage() {
        return dialogStage;
    }

    /**
     * Lets callers tell whether create() has completed.
     */
    public boolean isCreated() {
        return isCreated;
    }

    /**
     * Returns <code>true</code>, if application was run on android. Returns <code>false</code>,
     * if application was run on desktop.
     */
    public static boolean isAndroid() {
        // Any application type other than Android, such as desktop, returns false.
        return (Gdx.app.getType() == Application.ApplicationType.Android);
    }

    @Override
    public void dispose() {
        // super.dispose() hides the current screen; only the sprite batch and the asset manager
        // are disposed afterwards.
        super.dispose();
        batch.dispose();
        assetManager.dispose();
    }
}
