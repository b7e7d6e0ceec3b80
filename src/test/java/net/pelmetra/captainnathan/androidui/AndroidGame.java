package net.pelmetra.captainnathan.androidui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.encoding.CNCoder;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.save.CNSaveFileHandler;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.testutil.GlStandIn;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android start with a device stand-in: AndroidLauncher is built by Robolectric, then the test
 * plays its GL surface. The GL stand-in is set as the AndroidGraphics' GL, and the graphics' own
 * surface callbacks are called with a 1280x720 surface, so the real CNGame.create() runs with
 * Gdx.app the launcher and its assets read from the packed apk. Each frame is onDrawFrame, 1/60 s
 * after the one before. Consent is answered (with personalised ads) and the language is English.
 */
public class AndroidGame extends ExternalResource {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    /** The GL10 that the surface callbacks are given: it reports OpenGL ES 2.0 and does nothing. */
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;

    @Override
    protected void before() {
        SharedPreferences.Editor prefs = prefs().edit();
        for (String answered : new String[] {"IsUserPassedAgeGate", "IsUserOverAgeOfConsent", "IsAcceptedTermsOfService",
                "IsAdsPersonalizationQuestionPassed", "IsAdsPersonalizationAccepted"}) {
            prefs.putBoolean(answered, true);
        }
        prefs.putString("MaxAdContentRating", "MA").putString("Language", "ENGLISH").commit();
        // The device plays any sound or music file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Override
    protected void after() {
        if (controller != null) {
            // The launcher's GL thread answers the pause that AndroidGraphics waits for.
            controller.pause().stop().destroy();
        }
        BillingClient.resetForTest();
        GoogleSignIn.setSignedInAccountForTest(null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CNGame.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A save past the first start (the market, goals and crystals show) with the given crystals. */
    static CNSave save(int currency) {
        CNSave save = new CNSave();
        save.isFirstStart = false;
        save.currency = currency;
        return save;
    }

    /**
     * Starts the launcher with the save (or none) and plays the surface until the main menu is
     * shown; the menu is then drawn once, so that it is laid out.
     */
    MenuScreenUI start(CNSave save) {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        if (save != null) {
            // Gdx.files is the launcher's: the save goes to the app's files folder.
            new CNSaveFileHandler("save.json", new CNJson(new Json(), new JsonReader()), new CNCoder(), null).save(save);
        }
        graphics = (AndroidGraphics) launcher().getGraphics();
        graphics.setGL20(GlStandIn.create());
        graphics.onSurfaceCreated(gl10, new EGLConfig() {});
        graphics.onSurfaceChanged(gl10, 1280, 720);
        frameUntil(() -> CNGame.getScreenManager().getCurrentScreen() instanceof MenuScreen, 30_000);
        frame();
        return menu();
    }

    AndroidLauncher launcher() {
        return controller.get();
    }

    static MenuScreenUI menu() {
        return ((MenuScreen) CNGame.getScreenManager().getCurrentScreen()).getMenuScreenUI();
    }

    /** One frame: what the UI thread was given runs, then the GL thread draws. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        graphics.onDrawFrame(gl10);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Plays frames until the condition holds; assets load on their own thread meanwhile. */
    void frameUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Not reached in " + timeoutMs + " ms");
            }
            frame();
            Thread.yield();
        }
    }

    /** Draws a frame (laying the stage out), taps the actor through the stage and plays a frame. */
    void tap(Stage stage, Actor actor) {
        frame();
        HeadlessGame.tap(stage, actor);
        frame();
    }

    static Skin skin() {
        return CNGame.getAssets().get("ui/skin.json", Skin.class);
    }

    /** Whether the actor and every group holding it are visible. */
    static boolean shown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /** The shown button of the skin style, e.g. "goals". */
    static Button styled(Stage stage, String style) {
        return HeadlessGame.find(stage, Button.class, b -> shown(b) && style.equals(skin().find(b.getStyle())));
    }

    /** The shown text or image-text button with the text. */
    static Button button(Stage stage, String text) {
        return HeadlessGame.find(stage, Button.class, b -> shown(b)
                && (b instanceof TextButton && ((TextButton) b).getText().toString().equals(text)
                || b instanceof ImageTextButton && ((ImageTextButton) b).getText().toString().equals(text)));
    }

    static Label label(Stage stage, String text) {
        return HeadlessGame.find(stage, Label.class, l -> shown(l) && l.getText().toString().equals(text));
    }

    static String text(String key) {
        return CNGame.getAssets().get(CNAssetManager.CN_BUNDLE).get(key);
    }
}
