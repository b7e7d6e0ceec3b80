/*
 * Drives the goals screen through a headless menu game whose files live in a temporary folder. It
 * checks that planet goals are listed in order and that a completed planet's reward pays out once.
 * The test seeds a save in which pack 0 has all five levels recorded, opens goals through the
 * button with the "goals" style, and then finds labels and reward buttons by text and by style.
 * After claiming, it compares the live user result with a save reloaded from disk, so the
 * in-memory state and the stored file must agree.
 */
package net.pelmetra.captainnathan.ui.main.goals;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.MenuGame.findAll;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoalsUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void planetsAreListedInOrderAndACompletedOnePaysOnce() {
        CNSave save = MenuGame.save(0);
        IntIntMap pack0 = new IntIntMap();
        // Filling levels 0 to 4 of pack 0 makes the first reward claimable, while the second
        // planet has no progress and its reward stays disabled.
        for (int level = 0; level < 5; level++) {
            pack0.put(level, 3);
        }
        save.progress.put(0, pack0);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.menu();
            menuGame.click(menu, find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("goals", Button.ButtonStyle.class)));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.GOALS, menu.getState());

            StringBuilder planets = new StringBuilder();
            for (Label goal : findAll(menu, Label.class, l -> l.getText().toString().startsWith("COMPLETE "))) {
                planets.append(goal.getText()).append(';');
            }
            Assert.assertEquals("COMPLETE TERRA;COMPLETE ICE;COMPLETE SAND;", planets.toString());

            // The test relies on findAll returning reward buttons in the same order as the
            // planets, with index 0 for the first planet.
            Array<ImageTextButton> rewards = findAll(menu, ImageTextButton.class, b -> b.getStyle() == menuGame.skin().get("reward", ImageTextButton.ImageTextButtonStyle.class));
            Assert.assertTrue(rewards.get(1).isDisabled());
            menuGame.click(menu, rewards.get(0));
            Assert.assertNotNull(label(CNGame.getDialogStage(), "YOU RECEIVED 15 CRYSTALS!"));
            CNGame.getDialogStage().hideDialog();
            // A second click on the same reward must not pay again: currency stays at 15 rather
            // than 30, and the button ends disabled.
            menuGame.click(menu, rewards.get(0));

            Assert.assertTrue(rewards.get(0).isDisabled());
            Assert.assertEquals(15, CNGame.getUserResult().getCurrency());
            CNSave stored = menuGame.loadSave();
            Assert.assertEquals(15, stored.currency);
            Assert.assertTrue(stored.collectedPackRewards.contains(0));
        }
    }
}
