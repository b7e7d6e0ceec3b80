package net.pelmetra.captainnathan.testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.function.Predicate;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.encoding.CNCoder;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.save.CNSaveFileHandler;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.DummyAndroid;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;
import net.pelmetra.captainnathan.settings.config.ConfigValuesLoader;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.packsmenu.LevelPage;

/**
 * The desktop game (DummyAndroid, shipped configuration) in the headless backend, started with
 * consent already answered, English, the given preferences and save, and run to its main menu.
 */
public class MenuGame extends HeadlessGame {
    public final CNGame game;
    public final Preferences prefs;

    /**
     * @param booleanPrefs preference keys stored as true before the start
     */
    public MenuGame(File folder, CNSave save, String... booleanPrefs) {
        super(folder);
        // The headless input drops the processor that a screen sets; this one keeps it, so that
        // keys reach the screen's own input chain.
        Input input = Gdx.input;
        InputProcessor[] processor = {null};
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setInputProcessor":
                            processor[0] = (InputProcessor) args[0];
                            return null;
                        case "getInputProcessor":
                            return processor[0];
                        default:
                            return method.invoke(input, args);
                    }
                });
        prefs = getPreferences(CNGame.PREFS_NAME);
        prefs.putString("Language", "ENGLISH");
        prefs.putString("MaxAdContentRating", "MA");
        for (String key : new String[] {"IsUserPassedAgeGate", "IsUserOverAgeOfConsent", "IsAcceptedTermsOfService",
                "IsAdsPersonalizationQuestionPassed"}) {
            prefs.putBoolean(key, true);
        }
        for (String key : booleanPrefs) {
            prefs.putBoolean(key, true);
        }
        prefs.flush();
        if (save != null) {
            new CNSaveFileHandler("save.json", new CNJson(new Json(), new JsonReader()), new CNCoder(), null).save(save);
        }

        game = new CNGame(new AndroidLocalConfiguration(new ConfigValuesLoader(path -> {
            Properties properties = new Properties();
            try (Reader reader = Gdx.files.internal(path).reader("UTF-8")) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return properties;
        }).loadAsMap("data/core.properties", "data/prices.properties")), new DummyAndroid(), new HeadlessApplicationLogger());
        game.create();
        toMenu();
    }

    /** A save past the first start with the given crystals; the start opens the first level. */
    public static CNSave save(int currency) {
        CNSave save = new CNSave();
        save.isFirstStart = false;
        save.currency = currency;
        return save;
    }

    /** Renders until a (new) menu screen is shown and laid out. */
    public MenuScreenUI toMenu() {
        renderUntil(game, () -> CNGame.getScreenManager().getCurrentScreen() instanceof MenuScreen
                && Gdx.input.getInputProcessor() != null, 5000);
        game.render();
        return menu();
    }

    public MenuScreenUI menu() {
        return ((MenuScreen) CNGame.getScreenManager().getCurrentScreen()).getMenuScreenUI();
    }

    /** Taps the selected level of the carousel, which opens its level start window. */
    public MenuScreenUI openLevelStart() {
        MenuScreenUI menu = menu();
        PagesPane<LevelPage> levels = find(menu, PagesPane.class, p -> p.isVisible() && p.getSelectedPage() instanceof LevelPage);
        click(menu, levels.getSelectedPage().getChild(1));
        game.render();
        return menu;
    }

    /** Draws a frame (laying out what is visible) and taps the actor. */
    public void click(Stage stage, Actor actor) {
        game.render();
        tap(stage, actor);
    }

    public Skin skin() {
        return CNGame.getAssets().get("ui/skin.json", Skin.class);
    }

    /** The bundle text of the key in the current language. */
    public String text(String key) {
        return CNGame.getAssets().get(CNAssetManager.CN_BUNDLE).get(key);
    }

    /** The save as stored in save.json. */
    public CNSave loadSave() {
        return new CNSaveFileHandler("save.json", new CNJson(new Json(), new JsonReader()), new CNCoder(), null).load();
    }

    /** Every actor of the type on the stage that the filter accepts, in drawing order. */
    public static <T extends Actor> Array<T> findAll(Stage stage, Class<T> type, Predicate<T> filter) {
        Array<T> found = new Array<>();
        find(stage, type, actor -> {
            if (filter.test(actor)) {
                found.add(actor);
            }
            return false;
        });
        return found;
    }

    public static TextButton button(Stage stage, String text) {
        return find(stage, TextButton.class, b -> b.isVisible() && b.getText().toString().equals(text));
    }

    public static Label label(Stage stage, String text) {
        return find(stage, Label.class, l -> l.getText().toString().equals(text));
    }
}
