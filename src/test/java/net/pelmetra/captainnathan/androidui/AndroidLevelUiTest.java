/*
 * Plays a level through the mobile HUD as a finger would. Touches go as screen coordinates to the
 * input processor that the game installed, with a frame drawn between press and release.
 * startLevel must run first: it unlocks every level, starts without a save, scrolls to the third
 * level, taps into it and keeps the screen's UI and world in fields that the helpers share. The
 * player is moved by setting its physics body directly, so each test can stand it by the object it
 * needs.
 */
package net.pelmetra.captainnathan.androidui;

import static net.pelmetra.captainnathan.androidui.AndroidGame.button;
import static net.pelmetra.captainnathan.androidui.AndroidGame.shown;
import static net.pelmetra.captainnathan.androidui.AndroidGame.styled;
import static net.pelmetra.captainnathan.androidui.AndroidGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController.PlayerState;
import net.pelmetra.captainnathan.screens.GameScreen;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.packsmenu.LevelPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mobile HUD in the third level of the first planet (maps/objects/mechanics.tmx: a hint at x
 * 320, a box at 1792, teleports at 4480 and 4928, the blue key as a start item), started from the
 * menu on a first start, touched through the game screen's input processor.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLevelUiTest {
    /**
     * The rule stores consent and English before each test and tears the launcher down after it,
     * so each test gets its own launcher.
     */
    @Rule
    public final AndroidGame game = new AndroidGame();

    private GameScreenUI ui;
    private CNWorld world;

    @SuppressWarnings("unchecked")
    private void startLevel() {
        // Every level is open to this (super) user; on a first start a level's tap starts it.
        AndroidGame.prefs().edit().putBoolean(PrefsKey.IsUnlockAll.toString(), true).commit();
        // The unlock flag is committed before start, so it is already stored when the game comes
        // up; null means no save file, hence a first start.
        MenuScreenUI menu = game.start(null);
        // The level pager is the shown pane whose selected page is a LevelPage; its actor's child
        // at index 2 is the third level's page.
        PagesPane<LevelPage> levels = HeadlessGame.find(menu, PagesPane.class, p -> shown(p) && p.getSelectedPage() instanceof LevelPage);
        LevelPage third = (LevelPage) ((Group) levels.getActor()).getChild(2);
        levels.scrollToPage(third, true);
        // The scroll is animated, so frames play until the pane reports that page as selected, and
        // only then is it tapped.
        game.frameUntil(() -> levels.getSelectedPage() == third, 2_000);
        game.tap(menu, third.getChild(1));
        // The level's assets load on their own thread, so up to 30 s of frames are allowed before
        // the game screen must be current.
        game.frameUntil(() -> CNGame.getScreenManager().getCurrentScreen() instanceof GameScreen, 30_000);
        GameScreen screen = (GameScreen) CNGame.getScreenManager().getCurrentScreen();
        ui = screen.getGameScreenUI();
        world = screen.getCNWorld();
        game.frames(30);
    }

    /** Where the actor's middle is on the screen. */
    private static Vector2 onScreen(Actor actor) {
        // The middle is taken in the actor's own coordinates, then carried to stage and then to
        // screen coordinates, whose y runs from the top as touch events expect.
        return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
    }

    private static InputProcessor input() {
        return Gdx.input.getInputProcessor();
    }

    private void touch(Actor actor) {
        Vector2 point = onScreen(actor);
        // The frame between press and release lets the button see the press before it is let go.
        input().touchDown((int) point.x, (int) point.y, 0, 0);
        game.frame();
        input().touchUp((int) point.x, (int) point.y, 0, 0);
        game.frame();
    }

    /**
     * Drags the touchpad's knob sideways by dx screen pixels and holds it for the frames; gives the
     * player's state while it was held.
     */
    private PlayerState holdTouchpad(int dx, int frames) {
        Vector2 pad = onScreen(HeadlessGame.find(ui, Touchpad.class, t -> true));
        input().touchDown((int) pad.x, (int) pad.y, 0, 0);
        // The press lands on the pad's middle and the drag keeps y, so only the horizontal axis is
        // pushed; the state is read while the knob is still held.
        input().touchDragged((int) pad.x + dx, (int) pad.y, 0);
        game.frames(frames);
        PlayerState state = world.getPlayer().getStateController().getState();
        input().touchUp((int) pad.x + dx, (int) pad.y, 0, 0);
        game.frame();
        return state;
    }

    /** Puts the player's feet at the point, in map pixels. */
    private void put(float x, float y) {
        // Map pixels become world units by dividing by PTM; the fixed offset is added to the
        // feet's height since setTransform moves the body's own position, and the velocity is
        // cleared so earlier motion does not carry on.
        world.getPlayer().getBody().setTransform(x / CNGame.PTM, y / CNGame.PTM + 0.4625f, 0);
        world.getPlayer().getBody().setLinearVelocity(0, 0);
        game.frames(20);
    }

    @Test
    public void touchpadJumpShootAndPauseWithVibration() {
        startLevel();
        Player player = world.getPlayer();

        float startX = player.getBody().getPosition().x;
        assertEquals(PlayerState.MOVEMENT, holdTouchpad(100, 30));
        // With the knob 100 px right for 30 frames, the body must have gone more than 0.5 world
        // units to the right.
        assertTrue(player.getBody().getPosition().x > startX + 0.5f);
        game.frames(30);

        touch(styled(ui, "jump"));
        assertEquals(PlayerState.JUMP, player.getStateController().getState());
        game.frames(90);

        int ammo = player.getShootingController().getAmmo();
        touch(styled(ui, "shoot"));
        game.frames(30);
        assertEquals(ammo - 1, player.getShootingController().getAmmo());

        touch(styled(ui, "pause"));
        assertTrue(world.isPaused());
        touch(button(ui, text("vibration")));
        assertTrue(CNGame.getPrefs().getBoolean(PrefsKey.IsVibrationOn));
        // Switching vibration on from the pause menu stores the preference and buzzes once for 400
        // ms, as the vibrator's shadow records.
        assertEquals(400, shadowOf(game.launcher().getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void contextButtonsTalkPullAndTeleport() {
        startLevel();
        Player player = world.getPlayer();

        // 352 is 32 px right of the hint at 320, so the talk button is offered, and touching it
        // hides it.
        put(352, 256);
        Button talk = styled(ui, "monolog");
        touch(talk);
        assertFalse(talk.isVisible());

        // Walks right into the box.
        put(1700, 256);
        // 1700 is 92 px left of the box at 1792, so walking right runs into it and the state
        // becomes PUSH.
        assertEquals(PlayerState.PUSH, holdTouchpad(100, 30));
        // The pull-push button toggles the joint to the box: the first touch creates it and the
        // second removes it.
        touch(styled(ui, "pull_push"));
        assertTrue(player.isBoxJointCreated());
        touch(styled(ui, "pull_push"));
        assertFalse(player.isBoxJointCreated());

        // 4528 is 48 px past the teleport at 4480; after the exit-styled button and 120 frames the
        // feet must be beyond 4900 px, near the teleport at 4928.
        put(4528, 256);
        Button teleport = styled(ui, "exit");
        touch(teleport);
        game.frames(120);
        assertTrue(player.getBody().getPosition().x * CNGame.PTM > 4900);
    }
}
