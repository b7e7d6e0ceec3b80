/*
 * Exercises the level-start window. A character not allowed in the first level is swapped for
 * character 0, the change and play buttons lead to skin selection and to a loading screen, and
 * bonus purchases are charged against crystals. Each test builds a save, opens the level start
 * through MenuGame, and checks both CNGame's user result and the save reloaded from disk. Bonus
 * plus buttons are found by the "plus" style, limited to the level-start window, and then used by
 * position: HP, then ammo, then an ability.
 */
package net.pelmetra.captainnathan.ui.main.levelstart;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.MenuGame.button;
import static net.pelmetra.captainnathan.testutil.MenuGame.findAll;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.screens.LoadingScreen;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LevelStartUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void characterNotAllowedInTheLevelIsSwitchedThenChangeAndPlayWork() {
        CNSave save = MenuGame.save(0);
        save.isRoseLocked = false;
        save.lastRoseSkin = 1;
        // Character 1 is unlocked and selected so the test can see the level force it back to 0
        // when the window opens.
        save.currentCharacter = 1;
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.openLevelStart();

            Assert.assertEquals(0, CNGame.getUserResult().getCurrentCharacter());
            Assert.assertNotNull(label(menu, menuGame.text("character_name_0")));
            Assert.assertNotNull(label(menu, "LEVEL 1"));
            Assert.assertNotNull(label(menu, "3"));
            Assert.assertEquals(2f, find(menu, ProgressBar.class, p -> true).getValue(), 0f);

            menuGame.click(menu, button(menu, menuGame.text("change")));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.SELECT_SKIN, menu.getState());
            menu.back();
            // Leaving skin selection without choosing keeps the switched character 0, and that
            // value is already in the stored save.
            Assert.assertEquals(0, menuGame.loadSave().currentCharacter);

            menuGame.click(menu, button(menu, menuGame.text("play")));
            // Play leaves the menu and switches the screen manager to a loading screen.
            Assert.assertTrue(CNGame.getScreenManager().getCurrentScreen() instanceof LoadingScreen);
        }
    }

    @Test
    public void bonusesAreBoughtWithCrystalsUpToWhatTheUserCanAfford() {
        CNSave save = MenuGame.save(110);
        // Four bonus HP points leave one step before the cap of 5. One owned ability of id 0 makes
        // its count start at 1, so buying 3 more gives the 4 asserted below.
        save.bonusHealthPoints = 4;
        save.abilities.put(0, 1);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.openLevelStart();
            DialogStage dialogs = CNGame.getDialogStage();
            Button.ButtonStyle plus = menuGame.skin().get("plus", Button.ButtonStyle.class);
            Array<Button> plusButtons = findAll(menu, Button.class, b -> b.isVisible() && b.getStyle() == plus
                    && b.isDescendantOf(menu.getLevelStartWindow()));
            Button hpPlus = plusButtons.get(0);
            Button ammoPlus = plusButtons.get(1);

            // The last HP step costs hp_4 = 50; the plus goes away at the cap of 5.
            menuGame.click(menu, hpPlus);
            menuGame.click(dialogs, find(dialogs, ImageTextButton.class, b -> b.getText().toString().equals("50")));
            Assert.assertFalse(hpPlus.isVisible());
            Assert.assertNotNull(label(menu, "8"));
            Assert.assertEquals(60, CNGame.getUserResult().getCurrency());

            // 60 crystals buy at most 3 abilities at 20.
            menuGame.click(menu, plusButtons.get(2));
            Button more = find(dialogs, Button.class, b -> b.getStyle() == plus);
            // Clicking more times than can be afforded checks that the quantity stops at three,
            // since 3 × 20 = 60 uses every remaining crystal, and that the plus then hides.
            for (int i = 0; i < 4; i++) {
                menuGame.click(dialogs, more);
            }
            Assert.assertFalse(more.isVisible());
            menuGame.click(dialogs, find(dialogs, ImageTextButton.class, b -> b.getText().toString().equals("60")));
            Assert.assertEquals(4, CNGame.getUserResult().getAbilityCount(0));
            Assert.assertEquals(0, CNGame.getUserResult().getCurrency());
            // The stored count is 1 owned plus 3 bought; the second argument to get is the default
            // for a missing key.
            Assert.assertEquals(4, menuGame.loadSave().abilities.get(0, 0));

            // With 0 crystals left, the ammo plus opens the not-enough-crystals message naming a
            // price of 10.
            menuGame.click(menu, ammoPlus);
            Assert.assertNotNull(label(dialogs, "NOT ENOUGH CRYSTALS. THE PRICE IS 10."));
        }
    }
}
