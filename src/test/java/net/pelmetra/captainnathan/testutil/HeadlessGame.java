package net.pelmetra.captainnathan.testutil;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.pelmetra.captainnathan.CNGame;

/**
 * Runs the game in libGDX's headless backend on the test thread: a 1280x720 screen whose frames
 * last half a second, the GL stand-in, and preferences and local files (save.json) in a folder of
 * the test. {@link #close()} puts back the Gdx globals found before.
 */
public class HeadlessGame implements AutoCloseable {
    private static final float FRAME_SECONDS = 0.5f;

    private final HeadlessApplication app;
    private final Object[] previous = {Gdx.app, Gdx.graphics, Gdx.files, Gdx.audio, Gdx.input, Gdx.net, Gdx.gl, Gdx.gl20};

    public HeadlessGame(File folder) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No main loop: the test renders the frames itself.
        config.updatesPerSecond = -1;
        ObjectMap<String, Preferences> preferences = new ObjectMap<>();
        app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public Preferences getPreferences(String name) {
                if (!preferences.containsKey(name)) {
                    preferences.put(name, new HeadlessPreferences(Gdx.files.absolute(new File(folder, name).getPath())));
                }
                return preferences.get(name);
            }
        };
        Files files = app.getFiles();
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("local")) {
                        return files.absolute(new File(folder, (String) args[0]).getPath());
                    }
                    try {
                        return method.invoke(files, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public int getBackBufferWidth() {
                return 1280;
            }

            @Override
            public int getBackBufferHeight() {
                return 720;
            }

            @Override
            public float getDeltaTime() {
                return FRAME_SECONDS;
            }
        };
        GL20 gl = GlStandIn.create();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    public Preferences getPreferences(String name) {
        return app.getPreferences(name);
    }

    /**
     * Renders frames until the condition holds; fails after maxFrames.
     */
    public void renderUntil(CNGame game, BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            app.executeRunnables();
            game.render();
            // Assets load on a loader thread: frames are spaced out so that a cold start gets its
            // time.
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("Condition not reached in " + maxFrames + " frames");
    }

    /**
     * The first actor of the type on the stage that the filter accepts, or null.
     */
    public static <T extends Actor> T find(Stage stage, Class<T> type, Predicate<T> filter) {
        return find(stage.getRoot(), type, filter);
    }

    private static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> filter) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor) && filter.test(type.cast(actor))) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type, filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the middle of the actor and lets go, through the stage's own input handling.
     */
    public static void tap(Stage stage, Actor actor) {
        Vector2 point = stage.stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
        stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    }

    @Override
    public void close() {
        Gdx.app = (com.badlogic.gdx.Application) previous[0];
        Gdx.graphics = (com.badlogic.gdx.Graphics) previous[1];
        Gdx.files = (Files) previous[2];
        Gdx.audio = (com.badlogic.gdx.Audio) previous[3];
        Gdx.input = (Input) previous[4];
        Gdx.net = (com.badlogic.gdx.Net) previous[5];
        Gdx.gl = (GL20) previous[6];
        Gdx.gl20 = (GL20) previous[7];
    }
}
