/*
 * Covers the planet and level pages of the main menu. The tests check level order and the
 * snap-back from locked pages, the lock and info shown on closed or coming-soon planets, buying a
 * planet, and the first start. The two PagesPane instances are told apart by the type of their
 * selected page: LevelPackPage for planets and LevelPage for levels. Each level page is read at
 * child 0, a TextButton showing its number when the level is open, and at child 1, which is tapped
 * or clicked to open or start a level. Purchases are checked against the live user result and the
 * save reloaded from disk, and a null save is used for the first-start case.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.HeadlessGame.tap;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.IntIntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.screens.LoadingScreen;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.main.CurrencyAndScore;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PacksMenuUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void levelsAreInIdOrderFromTheLastOpenOneAndLockedLevelsSnapBack() {
        CNSave save = MenuGame.save(0);
        IntIntMap pack0 = new IntIntMap();
        // Level 0 is set to 3 and level 1 to 2, which leaves levels 1 to 3 open and 4 and 5
        // locked, giving "123--" below. Level 3 is then the last open one.
        pack0.put(0, 3);
        pack0.put(1, 2);
        save.progress.put(0, pack0);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.menu();
            PagesPane<LevelPage> levels = find(menu, PagesPane.class, p -> p.isVisible() && p.getSelectedPage() instanceof LevelPage);

            StringBuilder order = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                // Child i of the pane's actor group is the i-th level page. Its child 0 is a
                // TextButton carrying the level number only when the level is open.
                Button image = (Button) ((LevelPage) ((Group) levels.getActor()).getChild(i)).getChild(0);
                order.append(image instanceof TextButton ? ((TextButton) image).getText() : "-");
            }
            Assert.assertEquals("123--", order.toString());

            LevelPage lastOpen = levels.getSelectedPage();
            // Scrolling to the locked fourth page must snap back to the last open one. renderUntil
            // keeps rendering frames, with 10 as its bound, until the selected page is lastOpen
            // again.
            levels.scrollToPage(3, true);
            menuGame.renderUntil(menuGame.game, () -> levels.getSelectedPage() == lastOpen, 10);

            tap(menu, lastOpen.getChild(1));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.LEVEL_START, menu.getState());
            Assert.assertNotNull(MenuGame.label(menu, "LEVEL 3"));
        }
    }

    /**
     * Finds the planet pager by the type of its selected page. Unlike the level pager lookups, it
     * does not filter on visibility.
     */
    private static PagesPane<LevelPackPage> planets(MenuScreenUI menu) {
        return find(menu, PagesPane.class, p -> p.getSelectedPage() instanceof LevelPackPage);
    }

    @Test
    public void closedPlanetShowsALockAndAComingSoonPlanetOnlyItsInfo() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0))) {
            MenuScreenUI menu = menuGame.menu();
            Image lock = find(menu, Image.class, i -> i.getDrawable() == menuGame.skin().getDrawable("icon_lock_planet"));
            Button info = find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("info", Button.ButtonStyle.class));

            // The lock image and info button are found once, before scrolling, so the test expects
            // those same actors to change as the page changes. Page 1 is a closed planet and page
            // 2 a coming-soon one.
            planets(menu).scrollToPage(1, true);
            Assert.assertTrue(lock.isVisible());
            Assert.assertFalse(info.isVisible());

            planets(menu).scrollToPage(2, true);
            Assert.assertFalse(lock.isVisible());
            menuGame.click(menu, info);
            Assert.assertNotNull(MenuGame.label(CNGame.getDialogStage(), menuGame.text("coming_soon_info")));
        }
    }

    @Test
    public void planetIsBoughtWithEnoughCrystalsOtherwiseTheMarketIsOffered() {
        CNSave save = MenuGame.save(40);
        IntIntMap pack1 = new IntIntMap();
        // Pack 1 gets a progress entry with level 0 set to 0 while it is not purchased, and it
        // still shows its price of 50.
        pack1.put(0, 0);
        save.progress.put(1, pack1);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI menu = menuGame.menu();
            planets(menu).scrollToPage(1, true);
            LevelPackPage ice = planets(menu).getSelectedPage();
            ImageTextButton price = find(menu, ImageTextButton.class, b -> b.isVisible() && b.isDescendantOf(ice));
            Assert.assertEquals("50", price.getText().toString());

            menuGame.click(menu, price);
            DialogStage dialogs = CNGame.getDialogStage();
            Assert.assertNotNull(MenuGame.label(dialogs, "NOT ENOUGH CRYSTALS. THE PRICE IS 50."));
            menuGame.click(dialogs, MenuGame.button(dialogs, menuGame.text("open_market")));
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MARKET, menu.getState());
            // Returning from the market brings back the menu where the same price button is still
            // present.
            menu.back();

            // 40 + 15 = 55 covers the price of 50 and leaves the 5 asserted below.
            CNGame.getResultUpdater().addCurrency(15);
            menuGame.click(menu, price);
            Assert.assertFalse(price.isVisible());
            Assert.assertEquals(5, CNGame.getUserResult().getCurrency());
            // After the purchase a visible level pager is expected, so buying the planet shows its
            // levels.
            Assert.assertTrue(find(menu, PagesPane.class, p -> p.isVisible() && p.getSelectedPage() instanceof LevelPage) != null);
            Assert.assertTrue(menuGame.loadSave().purchasedPacks.contains(1));
        }
    }

    @Test
    public void onTheFirstStartALevelStartsAtOnceAndTheShopIsHidden() {
        // A null save is the first-start case, in which the currency bar and the market button are
        // hidden.
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), null)) {
            MenuScreenUI menu = menuGame.menu();
            Assert.assertFalse(find(menu, CurrencyAndScore.class, c -> true).isVisible());
            Assert.assertFalse(find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("market", Button.ButtonStyle.class)).isVisible());

            PagesPane<LevelPage> levels = find(menu, PagesPane.class, p -> p.isVisible() && p.getSelectedPage() instanceof LevelPage);
            // On the first start, clicking child 1 of the selected level page goes straight to the
            // loading screen, and the stored first-start flag is cleared.
            menuGame.click(menu, levels.getSelectedPage().getChild(1));

            Assert.assertTrue(CNGame.getScreenManager().getCurrentScreen() instanceof LoadingScreen);
            Assert.assertFalse(menuGame.loadSave().isFirstStart);
        }
    }
}
