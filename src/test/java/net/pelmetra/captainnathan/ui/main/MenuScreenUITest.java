/*
 * Drives the menu screen of the full headless game to check how Escape steps back through its
 * windows and when the attention marker for the Rose skin is drawn. escape sends the key straight
 * to the input processor that the screen registered, which MenuGame's input keeps, and returns the
 * resulting state. markers draws the attention controller onto a mocked Batch and counts its draw
 * calls.
 */
package net.pelmetra.captainnathan.ui.main;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.MenuGame.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.IntIntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.main.selectskin.SelectSkinWindow;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.Mockito;

public class MenuScreenUITest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static MenuScreenUI.MenuScreenState escape(MenuScreenUI menu) {
        Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
        return menu.getState();
    }

    @Test
    public void escapeStepsBackThroughTheWindowsButNotPastAnOpenDialog() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0))) {
            MenuScreenUI menu = menuGame.openLevelStart();
            // Change opens the skin window from the level start window, and the button inside
            // CurrencyAndScore opens the market, giving three windows for Escape to unwind in
            // reverse order.
            menuGame.click(menu, button(menu, menuGame.text("change")));
            menuGame.click(menu, find(menu, Button.class, b -> b.isVisible() && b.getParent() instanceof CurrencyAndScore));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MARKET, menu.getState());

            Assert.assertEquals(MenuScreenUI.MenuScreenState.SELECT_SKIN, escape(menu));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.LEVEL_START, escape(menu));
            // While a message dialog is open, Escape leaves the menu state unchanged.
            CNGame.getDialogStage().createMessageFromBundle("coming_soon_info");
            Assert.assertEquals(MenuScreenUI.MenuScreenState.LEVEL_START, escape(menu));
            CNGame.getDialogStage().hideDialog();
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MAIN, escape(menu));
            // At the main state Escape has nothing left to close, so the state stays MAIN.
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MAIN, escape(menu));
        }
    }

    /** How many markers the attention controller draws now. */
    private static long markers(MenuScreenUI menu) {
        Batch batch = Mockito.mock(Batch.class);
        ((Actor) menu.getAttentionController()).draw(batch, 1f);
        // Only calls named draw are counted; other calls on the batch are ignored.
        return Mockito.mockingDetails(batch).getInvocations().stream()
                .filter(call -> call.getMethod().getName().equals("draw")).count();
    }

    @Test
    public void newRoseSkinIsMarkedUntilHerTabIsOpened() {
        CNSave save = MenuGame.save(0);
        // Rose unlocked and progress stored for pack 0, together with the stored
        // AttentionTypeSkinRose flag, give the menu one marker to show.
        save.isRoseLocked = false;
        IntIntMap pack0 = new IntIntMap();
        pack0.put(0, 3);
        pack0.put(1, 3);
        save.progress.put(0, pack0);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save, "AttentionTypeSkinRose")) {
            MenuScreenUI menu = menuGame.menu();
            Assert.assertEquals(1, markers(menu));
            menuGame.openLevelStart();
            Assert.assertEquals(1, markers(menu));
            menuGame.click(menu, button(menu, menuGame.text("change")));
            menuGame.game.render();
            // The marker stays through the level start and skin windows; only opening the Rose tab
            // clears it.
            Assert.assertEquals(1, markers(menu));

            SelectSkinWindow window = find(menu, SelectSkinWindow.class, w -> true);
            // The Rose tab is picked by the inactive Rose tab style from the skin, among the
            // buttons of the skin window only.
            menuGame.click(menu, find(menu, ImageButton.class, b -> b.isDescendantOf(window)
                    && b.getStyle() == menuGame.skin().get("tab_rose_inactive", ImageButton.ImageButtonStyle.class)));

            Assert.assertFalse(menuGame.prefs.getBoolean("AttentionTypeSkinRose"));
            Assert.assertEquals(0, markers(menu));
            // Stepping back twice must not bring the marker back, since the flag is now stored as
            // false.
            menu.back();
            menu.back();
            Assert.assertEquals(0, markers(menu));
        }
    }
}
