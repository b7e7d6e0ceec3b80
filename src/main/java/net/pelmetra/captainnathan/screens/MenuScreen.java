/*
 * Builds and runs the main menu. create() assembles skins, the menu UI, background sprites, the
 * star shader, music and input routing from loaded assets, and must run before show and render.
 * Each frame draws the universe background, then the star layer through a shader driven by
 * accumulated time, then the menu UI. Every show() installs input, starts the music and triggers
 * platform services: price and purchase refresh, silent sign-in, rewarded-ad preload, a possible
 * rate prompt and analytics IDs. Dispose pauses music, disposes the UI and unloads main-menu
 * assets.
 */
package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.data.skins.CNSkinFactory;
import net.pelmetra.captainnathan.data.translation.BundleWrapper;
import net.pelmetra.captainnathan.input.menuscreen.DesktopMenuScreenInputController;
import net.pelmetra.captainnathan.input.menuscreen.MobileMenuScreenInputController;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.IBillingManager;
import net.pelmetra.captainnathan.platformspecific.IFirebaseState;
import net.pelmetra.captainnathan.platformspecific.ILegalPsSignInHandler;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.GameProgressUserProperty;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.MenuScreenUIFactory;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.ui.rateus.IRateUsController;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class MenuScreen extends CNScreen {

    /**
     * Name of the shader uniform that receives the elapsed time.
     */
    private static final String UNIFORM_TIME = "time";

    private SpriteBatch batch;
    private BitmapFont font;
    private Camera interfaceCamera;
    private Viewport interfaceViewport;
    private ShaderProgram shader;
    private InputProcessor inputProcessor;
    private Music music;

    private Sprite back;
    private Sprite stars;

    private MenuScreenUI menuScreenUI;
    private final ILevelSelector levelSelector;
    private final IRateUsController rateUsController;
    private final IUserResult userResult;
    private final IPSAchievementsHandler achievementsHandler;
    private final IAnalytics analytics;
    private final IAds ads;
    private final IBillingManager billingManager;
    private final ILegalPsSignInHandler signInHandler;
    private final IFirebaseState firebaseState;

    /**
     * Grows by each frame's delta in render and is never reset, so the star animation continues
     * across shows.
     */
    private float time;

    /**
     * Platform and progress services are injected once and kept in final fields; the UI and
     * graphics are built later in create().
     */
    MenuScreen(ILevelSelector levelSelector, IRateUsController rateUsController, IUserResult userResult,
               IPSAchievementsHandler achievementsHandler, IAnalytics analytics, IAds ads,
               IBillingManager billingManager, ILegalPsSignInHandler signInHandler, IFirebaseState firebaseState) {
        super(MENU_SCREEN_ID);

        this.levelSelector = levelSelector;
        this.rateUsController = rateUsController;
        this.userResult = userResult;
        this.achievementsHandler = achievementsHandler;
        this.analytics = analytics;
        this.ads = ads;
        this.billingManager = billingManager;
        this.signInHandler = signInHandler;
        this.firebaseState = firebaseState;
    }

    public void create() {
        BundleWrapper bundleWrapper = new BundleWrapper(CNGame.getAssets().get(CNAssetManager.CN_BUNDLE));

        CNSkinFactory skinFactory = new CNSkinFactory(CNGame.getPrefs(), CNGame.getUserResult(), bundleWrapper,
                CNGame.getAssets().get(CNAssetManager.HEROES_ATLAS));
        // Skins are built from the skin data handler and checked for achievements before the UI
        // receives them.
        IntMap<CNSkin> skins = skinFactory.createSkins(CNGame.getSkinDataHandler().getSkins());

        achievementsHandler.checkSkinAchievements(skins);

        // Reports progress as the last available pack and the last available level within that
        // pack.
        int currentLevelPackId = userResult.getLastAvailablePackId();
        int currentLevelId = userResult.getLastAvailableLevelId(currentLevelPackId);
        analytics.setUserProperty(new GameProgressUserProperty(currentLevelPackId, currentLevelId));

        MenuScreenUIFactory menuScreenUIFactory = new MenuScreenUIFactory();
        menuScreenUI = menuScreenUIFactory.createMenuScreenUI(bundleWrapper, CNGame.getLevelPacks(), skins, levelSelector);
        // If a level is already selected, the level-start view opens as soon as the menu is built.
        if (levelSelector.isLevelDefined()) {
            menuScreenUI.showLevelStart();
        }
        batch = CNGame.getBatch();
        font = CNGame.getFont();
        interfaceViewport = CNGame.getInterfaceViewport();
        interfaceCamera = CNGame.getInterfaceCamera();

        back = new Sprite(CNGame.getAssets().get(CNAssetManager.MAIN_MENU_BACKGROUND_UNIVERSE));
        // Linear filtering smooths the background texture when it is scaled to the virtual screen.
        back.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        stars = new Sprite(CNGame.getAssets().get(CNAssetManager.MAIN_MENU_BACKGROUND_STARS));

        Scene2DUtils.setBackgroundSize(this.back, CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
        Scene2DUtils.setBackgroundSize(this.stars, CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);

        // Centers each sprite: position = half screen size minus half sprite size. For example, a
        // 1280-wide screen with a sprite sized 1400 wide gives x = 640 - 700 = -60.
        back.setPosition(CNGame.getHalfVirtualScreenWidth() - back.getWidth() / 2f, CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - back.getHeight() / 2f);
        stars.setPosition(CNGame.getHalfVirtualScreenWidth() - stars.getWidth() / 2f, CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - stars.getHeight() / 2f);

        shader = CNGame.getAssets().get("shader", ShaderProgram.class);
        // A failed compile is only logged; render still installs this shader for the star layer.
        if (!shader.isCompiled()) {
            Gdx.app.error("CN", "Shader compilation error: " + shader.getLog());
        }

        music = CNGame.getAssets().get(CNAssetManager.MAIN_MENU_MUSIC);

        // Android gets the mobile controller and every other platform the desktop controller. In
        // both cases the controller sees input first, then the dialog stage, then the menu UI.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            inputProcessor = new InputMultiplexer(new MobileMenuScreenInputController(menuScreenUI), CNGame.getDialogStage(),
                                                  menuScreenUI);
        } else {
            inputProcessor = new InputMultiplexer(new DesktopMenuScreenInputController(menuScreenUI), CNGame.getDialogStage(),
                                                  menuScreenUI);
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log("CN", "MenuScreen dispose()");
        CNGame.getMusicPlayer().pauseMusic();
        menuScreenUI.dispose();
        CNGame.getAssets().unloadMainMenuAssets();
    }

    @Override
    public void hide() {
        Gdx.app.log("CN", "MenuScreen hide()");
    }

    @Override
    public void pause() {
        Gdx.app.log("CN", "MenuScreen pause()");
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        interfaceViewport.apply();
        batch.setProjectionMatrix(interfaceCamera.combined);

        // Restores standard alpha blending on the shared batch, which other screens may also
        // change.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        time += delta;

        batch.begin();
        batch.draw(back, back.getX(), back.getY(), back.getWidth(), back.getHeight());
        // Only the star sprite uses the custom shader; setShader(null) restores the default before
        // end().
        batch.setShader(shader);
        // The uniform is set after setShader, because SpriteBatch binds the new program when the
        // shader is swapped inside begin/end. Multiplying by 3 makes the animation run three times
        // faster than real time.
        shader.setUniformf(UNIFORM_TIME, time * 3);
        batch.draw(stars, stars.getX(), stars.getY(), stars.getWidth(), stars.getHeight());
        batch.setShader(null);
        batch.end();

        // The UI is updated and drawn after the batch has ended, so it appears over both
        // background layers.
        menuScreenUI.act(delta);
        menuScreenUI.draw();

        //In case of something change (color...)
        batch.setColor(Color.WHITE);
        font.setColor(Color.WHITE);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        Gdx.app.log("CN", "MenuScreen resume()");
        // After a pause the UI refreshes its state in addition to logging.
        menuScreenUI.updateAfterPause();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputProcessor);
        CNGame.getMusicPlayer().setBackgroundMusic(music);

        // These service calls run on every show, not only the first one.
        billingManager.updatePricesAndPurchases();
        signInHandler.silentAutoSignIn();
        ads.loadRewardedVideoAd();
        rateUsController.showRateUsIfAllowed();
        updateAnalyticsIdsIfFirebaseEnabled();
    }

    /**
     * Does nothing while Firebase is disabled. Both callbacks are posted with postRunnable so the
     * UI update or error log runs on the render thread; a failure is only logged.
     */
    private void updateAnalyticsIdsIfFirebaseEnabled() {
        if (firebaseState.isDisabled()) {
            return;
        }
        analytics.getAnalyticsIdsAsync(analyticsIds -> Gdx.app.postRunnable(() -> {
            menuScreenUI.getPrivacyWindow().displayAnalyticsIds(analyticsIds);
        }), e -> Gdx.app.postRunnable(() -> {
            Gdx.app.error("CN", "Failed to get analytics device id", e);
        }));
    }

    public MenuScreenUI getMenuScreenUI() {
        return menuScreenUI;
    }
}
