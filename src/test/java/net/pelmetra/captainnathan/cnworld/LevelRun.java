package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.DummyAndroid;
import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.screens.CNScreen;
import net.pelmetra.captainnathan.screens.CutsceneScreen;
import net.pelmetra.captainnathan.screens.GameScreen;
import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;
import net.pelmetra.captainnathan.settings.config.ConfigValuesLoader;
import net.pelmetra.captainnathan.testutil.HeadlessGame;

/**
 * A level of pack 0 started through ScreenManager.startLevel in the headless game, then played
 * frame by frame at 60 frames a second through GameScreen.render.
 */
class LevelRun implements AutoCloseable {
    static final float FRAME = 1 / 60f;

    final HeadlessGame headless;
    final CNGame game;
    final GameScreen screen;
    final CNWorld world;
    /** Keeps the input processor and the keys held down, which the headless MockInput drops. */
    final MockInput input = new MockInput() {
        private InputProcessor processor = new InputAdapter();

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public boolean isKeyPressed(int key) {
            return held.contains(key);
        }
    };
    final IntSet held = new IntSet();
    /** Frames rendered while a cutscene was shown. */
    int cutscenes;

    LevelRun(File folder, int levelId) {
        this(folder, levelId, new DummyAndroid(), null);
    }

    /** The same with the given platform side and, unless null, the audio that makes the sounds. */
    LevelRun(File folder, int levelId, IAndroid android, Audio audio) {
        headless = new HeadlessGame(folder);
        Gdx.input = input;
        if (audio != null) {
            Gdx.audio = audio;
        }
        game = new CNGame(new AndroidLocalConfiguration(new ConfigValuesLoader(path -> {
            try (InputStream stream = Gdx.files.internal(path).read()) {
                Properties properties = new Properties();
                properties.load(stream);
                return properties;
            } catch (Exception exc) {
                throw new IllegalStateException(exc);
            }
        }).loadAsMap("data/core.properties", "data/prices.properties")), android,
                new HeadlessApplicationLogger(), Locale.ENGLISH);
        game.create();
        CNGame.getScreenManager().startLevel(CNGame.getLevelPacks().get(0).getLevels().get(levelId));
        screen = (GameScreen) untilScreen(GameScreen.class);
        world = screen.getCNWorld();
    }

    /**
     * Renders frames until a screen of the type is shown; a cutscene on the way is tapped away
     * through the input processor, as a player does.
     */
    CNScreen untilScreen(Class<? extends CNScreen> type) {
        headless.renderUntil(game, () -> {
            CNScreen current = CNGame.getScreenManager().getCurrentScreen();
            if (current instanceof CutsceneScreen && !type.isInstance(current)) {
                cutscenes++;
                Gdx.input.getInputProcessor().touchDown(640, 360, 0, Input.Buttons.LEFT);
                Gdx.input.getInputProcessor().touchUp(640, 360, 0, Input.Buttons.LEFT);
            }
            if (type.isInstance(current)) {
                return true;
            }
            // the asset manager loads skeletons on its own thread
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return false;
        }, 2000);
        return CNGame.getScreenManager().getCurrentScreen();
    }

    /** Holds a key down (or lets it go) through the input processor of the shown screen. */
    void key(int key, boolean down) {
        if (down) {
            held.add(key);
            input.getInputProcessor().keyDown(key);
        } else {
            held.remove(key);
            input.getInputProcessor().keyUp(key);
        }
    }

    /** Puts the player's feet at the point, in map pixels. */
    void put(float x, float y) {
        world.getPlayer().getBody().setTransform(x / 200f, y / 200f + 0.4625f, 0);
        world.getPlayer().getBody().setLinearVelocity(0, 0);
        world.getPlayer().getBody().setAwake(true);
    }

    /** The objects of the type among the world's active and drawn objects, in map order. */
    <T> Array<T> all(Class<T> type) {
        Array<T> found = new Array<>();
        for (Array<?> group : new Array<?>[] {world.getActiveObjects(), world.getDrawableObjects(),
                world.getSkeletonDrawableObjects(), world.getInhabitants()}) {
            for (Object object : group) {
                if (type.isInstance(object) && !found.contains(type.cast(object), true)) {
                    found.add(type.cast(object));
                }
            }
        }
        return found;
    }

    /**
     * Plays the given number of seconds; what the world posts through libGDX's Timer (body type
     * changes) runs between frames, as the application loop runs it.
     */
    void play(float seconds) {
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            screen.render(FRAME);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ((HeadlessApplication) Gdx.app).executeRunnables();
        }
    }

    @Override
    public void close() {
        headless.close();
    }
}
