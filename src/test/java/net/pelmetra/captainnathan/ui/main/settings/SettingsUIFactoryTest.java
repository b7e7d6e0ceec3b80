/*
 * Drives the settings screen: the volume sliders, the credits view and the language picker with
 * its confirmation dialog. openSettings opens settings from the main menu through the button with
 * the "settings" style and renders a frame before the tests search for actors. Volumes are checked
 * live on the music player and, after leaving the screen, in a HeadlessPreferences read fresh from
 * the prefs file in the temporary folder. The language test reads MenuGame's prefs and CNGame's
 * locale, then rebuilds the menu to look for translated text.
 */
package net.pelmetra.captainnathan.ui.main.settings;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.MenuGame.button;
import static net.pelmetra.captainnathan.testutil.MenuGame.findAll;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.Locale;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static MenuScreenUI openSettings(MenuGame menuGame) {
        MenuScreenUI menu = menuGame.menu();
        menuGame.click(menu, find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("settings", Button.ButtonStyle.class)));
        Assert.assertEquals(MenuScreenUI.MenuScreenState.SETTINGS, menu.getState());
        menuGame.game.render();
        return menu;
    }

    @Test
    public void volumesAreStoredOnLeavingAndCreditsScrollInTheirWindowAndClose() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0))) {
            MenuScreenUI menu = openSettings(menuGame);
            SettingsWindow window = find(menu, SettingsWindow.class, w -> true);
            Array<Slider> sliders = findAll(menu, Slider.class, s -> s.isDescendantOf(window));
            // Slider 0 sets music and slider 1 sets sound, going by the order in which they are
            // found in the window.
            sliders.get(0).setValue(0.3f);
            sliders.get(1).setValue(0f);
            // The music volume follows the slider immediately, checked within a float tolerance of
            // 1e-6.
            Assert.assertEquals(0.3f, CNGame.getMusicPlayer().getMusicVolume(), 1e-6f);

            menuGame.click(menu, button(menu, menuGame.text("credits")));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.CREDITS, menu.getState());
            // The credits label is found by its fixed heading and must end with the full contents
            // of data/credits.txt.
            Label credits = find(menu, Label.class, l -> l.getText().toString().contains("DESKTOP  VERSION"));
            Assert.assertTrue(credits.getText().toString().endsWith(Gdx.files.internal("data/credits.txt").readString()));
            // The close button is chosen by its style and by having the credits label under its
            // parent, so other close buttons in the menu are not matched.
            menuGame.click(menu, find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("close", Button.ButtonStyle.class)
                    && credits.isDescendantOf(b.getParent())));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.SETTINGS, menu.getState());
            // Going back to the main menu comes before the prefs file is read, because the volumes
            // are expected to be stored on leaving settings.
            menu.back();

            Assert.assertEquals(MenuScreenUI.MenuScreenState.MAIN, menu.getState());
            // A new HeadlessPreferences reads the file from disk, so this checks the stored values
            // rather than MenuGame's own prefs object.
            HeadlessPreferences stored = new HeadlessPreferences(Gdx.files.absolute(new File(folder.getRoot(), CNGame.PREFS_NAME).getPath()));
            Assert.assertEquals(0.3f, stored.getFloat("MusicVolume"), 1e-6f);
            Assert.assertEquals(0f, stored.getFloat("SoundVolume"), 0f);
        }
    }

    @Test
    public void languageIsChangedOnlyAfterConfirmingAndTheGameRestartsInIt() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0))) {
            MenuScreenUI menu = openSettings(menuGame);
            SelectBox<String> languages = find(menu, SelectBox.class, s -> true);
            DialogStage dialogs = CNGame.getDialogStage();

            // Selecting a language only opens a confirmation. Cancelling restores ENGLISH in the
            // box and leaves the stored preference unchanged.
            languages.setSelected("POLSKI");
            Assert.assertNotNull(label(dialogs, menuGame.text("change_language_message")));
            menuGame.click(dialogs, button(dialogs, menuGame.text("cancel")));
            Assert.assertEquals("ENGLISH", languages.getSelected());
            Assert.assertFalse(dialogs.isActive());
            Assert.assertEquals("ENGLISH", menuGame.prefs.getString("Language"));

            languages.setSelected("POLSKI");
            // Apply stores POLSKI and switches CNGame's locale to pl.
            menuGame.click(dialogs, button(dialogs, menuGame.text("apply")));
            Assert.assertEquals("POLSKI", menuGame.prefs.getString("Language"));
            Assert.assertEquals(new Locale("pl"), CNGame.getLocale());

            // A menu rebuilt after the change must show the Polish caption, so the restart picked
            // up the new locale.
            Assert.assertNotNull(label(menuGame.toMenu(), "LÓD"));
        }
    }
}
