/*
 * Walks the skin selection reached from the level start's change button. It checks which character
 * tabs are locked for the level, which skins wait for a level or a score, and the purchase and
 * selection of a priced skin. Every lookup is limited to the SelectSkinWindow so that captions or
 * buttons elsewhere in the menu are not picked up. The purchase is tried first without enough
 * crystals and again after adding them, and the result is checked in the live user result and in
 * the reloaded save.
 */
package net.pelmetra.captainnathan.ui.main.selectskin;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.MenuGame.button;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.elements.SkinActor;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.tscissors.tabspane.TabsPane;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectSkinUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tabsFollowTheLevelAndAPaidSkinIsBoughtThenSelected() {
        CNSave save = MenuGame.save(60);
        // A score of 300 is below the 500 that skin 4 needs, so its score price stays visible.
        save.score = 300;
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.openLevelStart();
            menuGame.click(menu, button(menu, menuGame.text("change")));
            // A frame is rendered after skin selection opens and before the window is searched.
            menuGame.game.render();

            // Level 1 allows only the captain: tabs 0 (fox) and 1 (rose) are locked.
            SelectSkinWindow window = find(menu, SelectSkinWindow.class, w -> true);
            TabsPane tabs = find(menu, TabsPane.class, t -> t.isDescendantOf(window));
            Assert.assertTrue(tabs.isTabLocked(0));
            Assert.assertTrue(tabs.isTabLocked(1));
            Assert.assertFalse(tabs.isTabLocked(2));
            // Skin 5 waits for its level, skin 4 for a score of 500.
            Assert.assertTrue(find(menu, Label.class, l -> l.isDescendantOf(window) && l.getText().toString().equals(menuGame.text("locked"))).isVisible());
            Assert.assertTrue(find(menu, ImageTextButton.class, b -> b.isDescendantOf(window) && b.getText().toString().equals("500")).isVisible());

            DialogStage dialogs = CNGame.getDialogStage();
            // The "100" caption is the price of the skin with id 3; the 60 crystals in the save
            // are not enough for it.
            ImageTextButton price = find(menu, ImageTextButton.class, b -> b.isDescendantOf(window) && b.getText().toString().equals("100"));
            menuGame.click(menu, price);
            Assert.assertNotNull(label(dialogs, "NOT ENOUGH CRYSTALS. THE PRICE IS 100."));
            dialogs.hideDialog();

            // 60 + 40 = 100 pays the price exactly, which is why the balance ends at 0.
            CNGame.getResultUpdater().addCurrency(40);
            menuGame.click(menu, price);
            Assert.assertEquals(0, CNGame.getUserResult().getCurrency());
            SkinActor gold = find(menu, SkinActor.class, a -> a.isDescendantOf(window) && a.getSkin().getData().getId() == 3);
            // Once bought, skin 3 shows a visible TextButton inside its actor. Clicking it selects
            // the skin and returns to the level start.
            menuGame.click(menu, find(menu, TextButton.class, b -> b.isVisible() && b.isDescendantOf(gold)));

            Assert.assertEquals(MenuScreenUI.MenuScreenState.LEVEL_START, menu.getState());
            Assert.assertEquals(3, CNGame.getUserResult().getCurrentSkin());
            CNSave stored = menuGame.loadSave();
            // The choice is stored as the captain's last skin, matching the captain tab that this
            // level leaves open.
            Assert.assertEquals(3, stored.lastCaptainSkin);
            Assert.assertTrue(stored.purchasedSkins.contains(3));
        }
    }
}
