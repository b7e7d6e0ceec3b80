/*
 * Plays the first level of pack 0 end to end: running, jumping, shooting, item pickups, spike
 * damage, game over, ability use, pausing, and finishing with its saved results and navigation.
 * Each test starts the level with LevelRun, moves the player by key presses or put, and reads
 * results from the player's controllers, the HUD widgets and the save file. The helpers find UI
 * buttons by their localized text or skin style, only among actors whose whole parent chain is
 * visible, and tap them through HeadlessGame. A test that needs a starting save writes it into the
 * temporary folder before LevelRun creates the game.
 */
package net.pelmetra.captainnathan.cnworld;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.HeadlessGame.tap;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController.PlayerHealthState;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController.PlayerState;
import net.pelmetra.captainnathan.data.encoding.CNCoder;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.save.CNSaveFileHandler;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.screens.GameScreen;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.TimerLabel;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The first level (pack 0, maps/0/0.tmx) played through the desktop keys and the game screen UI:
 * ground at y 128, score items at x 672, 1120 (on the block) and 1440 (on the platform), ammo at
 * 2272, HP at 2464, spikes from x 1920 to 2048 and the exit at 2880.
 */
public class FirstLevelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playerRunsAndJumpsWithTheKeys() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            // 30 frames let the player settle at the spawn before the starting x is read.
            run.play(0.5f);
            float startX = player.getBody().getPosition().x;

            run.key(Input.Keys.D, true);
            run.play(0.5f);
            Assert.assertEquals(PlayerState.MOVEMENT, player.getStateController().getState());
            // Holding D for 30 frames must carry the player more than 0.5 m (100 map pixels).
            Assert.assertTrue(player.getBody().getPosition().x > startX + 0.5f);

            run.key(Input.Keys.D, false);
            run.key(Input.Keys.SPACE, true);
            run.play(0.2f);
            Assert.assertEquals(PlayerState.JUMP, player.getStateController().getState());
            // A body standing on ground y 128 sits at 0.64 + 0.4625 = 1.1025 m under put's offset,
            // so more than 1.3 means it rose about 0.2 m.
            Assert.assertTrue(player.getBody().getPosition().y > 1.3f);

            run.key(Input.Keys.SPACE, false);
            run.play(1.5f);
            // 90 frames are enough to land and return to IDLE.
            Assert.assertEquals(PlayerState.IDLE, player.getStateController().getState());
            Assert.assertTrue(player.isGrounded());
        }
    }

    @Test
    public void shotsSpendAmmoUntilNoneIsLeft() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            run.play(0.5f);

            // After the first shot ammo reads 3, so the player starts with 4. The state is
            // SHOOTING right after the key press, before any frame, and is back to IDLE after 30
            // frames.
            for (int ammo = 3; ammo >= 0; ammo--) {
                run.key(Input.Keys.CONTROL_LEFT, true);
                run.key(Input.Keys.CONTROL_LEFT, false);
                Assert.assertEquals(PlayerState.SHOOTING, player.getStateController().getState());
                run.play(0.5f);
                Assert.assertEquals(ammo, player.getShootingController().getAmmo());
                Assert.assertEquals(PlayerState.IDLE, player.getStateController().getState());
            }

            // With no ammo left, the shoot key leaves the player IDLE.
            run.key(Input.Keys.CONTROL_LEFT, true);
            run.key(Input.Keys.CONTROL_LEFT, false);
            Assert.assertEquals(PlayerState.IDLE, player.getStateController().getState());
        }
    }

    @Test
    public void itemsGiveScoreAmmoAndHp() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            collectScoreItems(run);
            run.put(2272, 128);
            run.play(0.2f);
            run.put(2464, 128);
            run.play(0.2f);

            // Three score items give 30. Ammo goes from 4 to 6, and HP from 3 to 4. An empty
            // drawable list shows every picked-up item was removed.
            Assert.assertEquals(30, player.getInventoryController().getLevelScore());
            Assert.assertEquals(6, player.getShootingController().getAmmo());
            Assert.assertEquals(4, hp(run));
            Assert.assertEquals(0, run.world.getDrawableObjects().size);
        }
    }

    @Test
    public void spikesHurtAndThePlayerRecovers() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            // The player starts at x 1840, 80 pixels left of the spikes at 1920, and D is held for
            // 30 frames.
            runIntoSpikes(run);

            // A single spike hit takes HP from 3 to 2.
            Assert.assertEquals(2, hp(run));
            Assert.assertNotEquals(PlayerHealthState.NORMAL, player.getHPController().getState());
            run.play(2);
            Assert.assertEquals(PlayerHealthState.NORMAL, player.getHPController().getState());
            Assert.assertTrue(player.isAlive());
        }
    }

    @Test
    public void gameOverWhenHpRunsOutThenRestart() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            GameScreenUI ui = run.screen.getGameScreenUI();
            // Two seconds between hits let each one count, so three hits take 3 HP to 0.
            for (int hit = 0; hit < 3; hit++) {
                runIntoSpikes(run);
                run.play(2);
            }
            Assert.assertFalse(run.world.getPlayer().isAlive());
            Assert.assertEquals(0, hp(run));
            Assert.assertTrue(run.world.isPaused());
            // Game over pauses the world and hides the HUD, leaving the restart button to be found
            // by text.
            Assert.assertFalse(ui.getHUD().isVisible());

            tap(ui, button(ui, "restart"));
            run.untilScreen(GameScreen.class);
            run.play(0.2f);

            Assert.assertTrue(run.world.getPlayer().isAlive());
            Assert.assertEquals(3, hp(run));
        }
    }

    @Test
    public void abilityChargeStartsItsTimer() throws IOException {
        // Ability 0 with a count of 2 goes into the save before LevelRun, so the game reads it at
        // start.
        CNSave save = new CNSave();
        save.abilities.put(0, 2);
        writeSave(save);
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            GameScreenUI ui = run.screen.getGameScreenUI();
            run.play(0.2f);

            // Tapping the first visible ItemActor uses one charge of ability 0, taking its count
            // from 2 to 1.
            tap(ui, find(ui, ItemActor.class, actor -> visible(actor)));
            run.play(0.2f);
            collectScoreItems(run);

            Assert.assertEquals(0, player.getAbilityController().getState());
            Assert.assertEquals(1, CNGame.getUserResult().getAbilityCount(0));
            // With the ability active, the same three score items give 60 instead of the 30 seen
            // in itemsGiveScoreAmmoAndHp.
            Assert.assertEquals(60, player.getInventoryController().getLevelScore());
            Assert.assertTrue(player.getAbilityController().getActivePlayerAbility().isActive());
            Assert.assertNotNull(find(ui, TimerLabel.class, timer -> visible(timer)));
        }
    }

    @Test
    public void pauseStopsTheWorldAndExitAsksFirst() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            Player player = run.world.getPlayer();
            GameScreenUI ui = run.screen.getGameScreenUI();
            run.play(0.5f);
            float x = player.getBody().getPosition().x;

            // Escape pauses the game. D is pressed while paused, but the player's x must not
            // change.
            run.key(Input.Keys.ESCAPE, true);
            run.key(Input.Keys.ESCAPE, false);
            run.key(Input.Keys.D, true);
            run.play(0.5f);
            Assert.assertTrue(run.world.isPaused());
            Assert.assertEquals(x, player.getBody().getPosition().x, 0.001f);

            I18NBundle bundle = CNGame.getAssets().get(CNAssetManager.CN_BUNDLE);
            // The music slider is the one whose parent's first child is a label carrying the
            // localized "music" text.
            Slider music = find(ui, Slider.class, slider -> visible(slider) && ((Label) slider.getParent().getChildren().first())
                    .getText().toString().equals(bundle.get("music")));
            music.setValue(0.2f);
            Assert.assertEquals(0.2f, CNGame.getMusicPlayer().getMusicVolume(), 0.001f);

            tap(ui, button(ui, "exit_to_menu"));
            Assert.assertTrue(CNGame.getDialogStage().isActive());
            // Cancel leaves the game running. A second Escape unpauses it, and D, still held since
            // the pause, then moves the player more than 0.5 m in 30 frames.
            answerDialog(run, "cancel");
            run.key(Input.Keys.ESCAPE, true);
            run.key(Input.Keys.ESCAPE, false);
            run.play(0.5f);
            Assert.assertFalse(run.world.isPaused());
            Assert.assertTrue(player.getBody().getPosition().x > x + 0.5f);
            Assert.assertEquals(0.2f, CNGame.getPrefs().getFloat(PrefsKey.MusicVolume), 0.001f);
        }
    }

    @Test
    public void exitCompletesTheLevelWithRankCrystalsAndAbilities() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 0)) {
            GameScreenUI ui = run.screen.getGameScreenUI();
            collectScoreItems(run);
            finish(run);

            Assert.assertTrue(ui.getLevelCompleteWindow().isVisible());
            CNSave saved = saveFile().load();
            // Pack 0 level 0 is saved with rank 3 (-1 would mean it is missing), and a key for
            // level 1 shows that level was opened.
            Assert.assertEquals(3, saved.progress.get(0).get(0, -1));
            Assert.assertTrue(saved.progress.get(0).containsKey(1));
            Assert.assertEquals(6, saved.currency);
            Assert.assertEquals(30, saved.score);
            Assert.assertEquals(2, saved.abilities.get(1, 0));
            Assert.assertEquals(1, saved.abilities.get(3, 0));
            Assert.assertEquals(1, saved.abilities.get(0, 0));

            // A weaker second run keeps the rank and pays nothing more
            tap(ui, button(ui, "restart"));
            // Restarting a finished level asks for confirmation, which is answered with the
            // "apply" button.
            answerDialog(run, "apply");
            run.untilScreen(GameScreen.class);
            // This run collects no items, yet the stored rank stays 3 and the currency stays at 6.
            finish(run);
            Assert.assertEquals(3, CNGame.getUserResult().getLevelRank(0, 0));
            Assert.assertEquals(6, CNGame.getUserResult().getCurrency());

            // Next level opens its level start window, whose Play button starts it
            tap(ui, button(ui, "next_level"));
            MenuScreen menu = (MenuScreen) run.untilScreen(MenuScreen.class);
            Assert.assertEquals(MenuScreenUI.MenuScreenState.LEVEL_START, menu.getMenuScreenUI().getState());
            tap(menu.getMenuScreenUI(), button(menu.getMenuScreenUI(), "play"));
            GameScreen next = (GameScreen) run.untilScreen(GameScreen.class);
            // The level started from the level start window has id 1.
            Assert.assertEquals(1, next.getCNWorld().getLevel().getId());
        }
    }

    @Test
    public void lastLevelOfThePlanetOpensTheNextPlanet() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 1)) {
            GameScreenUI ui = run.screen.getGameScreenUI();
            // Finishing level 1 with no items gives rank 1. The OK dialog must be dismissed before
            // the level complete window's buttons can be tapped.
            finish(run);
            answerDialog(run, null);

            Assert.assertEquals(1, CNGame.getUserResult().getLevelRank(0, 1));
            Assert.assertTrue(CNGame.getUserResult().isPackOpen(1));
            tap(ui, button(ui, "next_planet"));
            MenuScreen menu = (MenuScreen) run.untilScreen(MenuScreen.class);
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MAIN, menu.getMenuScreenUI().getState());
        }
    }

    private static void collectScoreItems(LevelRun run) {
        // Each item point is taken from the class comment, and 12 frames at each point let the
        // pickup happen.
        for (float[] item : new float[][] {{672, 128}, {1120, 256}, {1440, 448}}) {
            run.put(item[0], item[1]);
            run.play(0.2f);
        }
    }

    private static void runIntoSpikes(LevelRun run) {
        // The player starts 80 pixels left of the spikes' start at x 1920, so 30 frames with D
        // held reach them.
        run.put(1840, 128);
        run.play(0.1f);
        run.key(Input.Keys.D, true);
        run.play(0.5f);
        run.key(Input.Keys.D, false);
    }

    /** Walks to the exit and presses the HUD exit button. */
    private static void finish(LevelRun run) {
        GameScreenUI ui = run.screen.getGameScreenUI();
        // x 2912 is 32 pixels past the exit at 2880. The exit button is found by identity with the
        // skin's "exit" style rather than by its text.
        run.put(2912, 128);
        run.play(0.3f);
        Skin skin = CNGame.getAssets().get("ui/skin.json", Skin.class);
        tap(ui, find(ui, Button.class, b -> visible(b) && b.getStyle() == skin.get("exit", Button.ButtonStyle.class)));
        run.play(0.2f);
    }

    /** The HP the HUD shows, from the label beside the HP icon. */
    private static int hp(LevelRun run) {
        Skin skin = CNGame.getAssets().get("ui/skin.json", Skin.class);
        // The HP icon is matched by drawable identity. The first Label among its siblings is
        // parsed as an integer.
        Image icon = find(run.screen.getGameScreenUI(), Image.class, i -> i.getDrawable() == skin.getDrawable("icon_hp"));
        for (Actor actor : icon.getParent().getChildren()) {
            if (actor instanceof Label) return Integer.parseInt(((Label) actor).getText().toString());
        }
        throw new AssertionError("No HP label");
    }

    /** Lays the open dialog out in a game frame and presses its button (null: the OK button). */
    private static void answerDialog(LevelRun run, String key) {
        run.game.render();
        Stage dialogs = CNGame.getDialogStage();
        // A null key looks for the literal text "OK" instead of a bundle entry.
        tap(dialogs, key == null ? find(dialogs, TextButton.class, b -> b.getText().toString().equals("OK")) : button(dialogs, key));
    }

    private static TextButton button(Stage stage, String key) {
        I18NBundle bundle = CNGame.getAssets().get(CNAssetManager.CN_BUNDLE);
        TextButton button = find(stage, TextButton.class,
                b -> visible(b) && b.getText().toString().equals(bundle.get(key)));
        // The key is the failure message, so a missing button names the text that was sought.
        Assert.assertNotNull(key, button);
        return button;
    }

    private static boolean visible(Actor actor) {
        // An actor counts as visible only if it and every ancestor up to the root are visible.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) return false;
        }
        return true;
    }

    /** Writes the save that the game finds at its start. */
    private void writeSave(CNSave save) throws IOException {
        // The save is serialized with CNJson, encoded with CNCoder and written as UTF-8 to
        // save.json, the same name saveFile() reads.
        String json = new CNJson(new Json(), new JsonReader()).toJson(save, CNSave.class);
        Files.write(new File(folder.getRoot(), "save.json").toPath(), new CNCoder().encode(json).getBytes(StandardCharsets.UTF_8));
    }

    /** The save file of the running game. */
    private static CNSaveFileHandler saveFile() {
        // The handler is built from the same JSON and coder as writeSave, with CNSave::new as its
        // supplier.
        return new CNSaveFileHandler("save.json", new CNJson(new Json(), new JsonReader()), new CNCoder(), CNSave::new);
    }
}
