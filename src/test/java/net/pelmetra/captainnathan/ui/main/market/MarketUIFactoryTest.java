/*
 * Checks the market as a super user on desktop. Tapping the star in the currency bar reveals a
 * hidden test button that buys 100 crystals, and the content locks follow the save. The taps write
 * the super-user flag to preferences, and the test then reads it in a menu rebuilt by toMenu,
 * which is why it moves from the start menu to a new one. openMarket opens the market through its
 * styled button and renders a frame before the tabs and prices are inspected.
 */
package net.pelmetra.captainnathan.ui.main.market;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.HeadlessGame.tap;
import static net.pelmetra.captainnathan.testutil.MenuGame.findAll;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.main.CurrencyAndScore;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.tscissors.tabspane.TabsPane;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MarketUIFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Finds the test purchase by its exact caption. The button exists even while hidden, so
     * callers check its visibility rather than its presence.
     */
    private static ImageTextButton testButton(MenuScreenUI menu) {
        return find(menu, ImageTextButton.class, b -> b.getText().toString().equals("(TEST) 100"));
    }

    private static void openMarket(MenuGame menuGame, MenuScreenUI menu) {
        menuGame.click(menu, find(menu, Button.class, b -> b.getStyle() == menuGame.skin().get("market", Button.ButtonStyle.class)));
        Assert.assertEquals(MenuScreenUI.MenuScreenState.MARKET, menu.getState());
        // A frame is rendered after the state change, before the market's actors are searched.
        menuGame.game.render();
    }

    /** On desktop the crystals tab holds only the test button, shown to super users (21 taps on the star). */
    @Test
    public void superUserGetsTheTestButtonAndLockedContentStaysLocked() {
        CNSave save = MenuGame.save(0);
        save.isRoseLocked = false;
        // Shield is the only ability entered in the save's abilities map, with a count of 0. The
        // price loop below expects only its button to be disabled.
        save.abilities.put(Ability.ABILITY_ID_SHIELD, 0);
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), save)) {
            MenuScreenUI start = menuGame.menu();
            Assert.assertFalse(testButton(start).isVisible());

            CurrencyAndScore bar = find(start, CurrencyAndScore.class, c -> true);
            Image star = find(start, Image.class, i -> i.isDescendantOf(bar));
            for (int i = 0; i < 21; i++) {
                tap(start, star);
            }
            Assert.assertTrue(menuGame.prefs.getBoolean("IsSuperUser"));
            MenuScreenUI menu = menuGame.toMenu();

            openMarket(menuGame, menu);
            menuGame.click(menu, testButton(menu));
            Assert.assertEquals(100, CNGame.getUserResult().getCurrency());
            Assert.assertNotNull(label(CNGame.getDialogStage(), "YOU BOUGHT 100 CRYSTALS!"));

            MarketWindow market = menu.getMarketWindow();
            // The outer tabs are the pane whose direct parent is the market window; the character
            // tabs are the other pane nested inside it.
            TabsPane tabs = find(menu, TabsPane.class, t -> t.getParent() == market);
            TabsPane characters = find(menu, TabsPane.class, t -> t.isDescendantOf(market) && t != tabs);
            // Because isRoseLocked is false in this save, tab 1 is open while tab 0 stays locked.
            Assert.assertTrue(characters.isTabLocked(0));
            Assert.assertFalse(characters.isTabLocked(1));

            Array<ImageTextButton> prices = findAll(menu, ImageTextButton.class, b -> b.isDescendantOf(market)
                    && b.getText().toString().equals("20"));
            // Price buttons showing "20" are matched to Ability.all by index, so both must be in
            // the same order. Every price except the shield's is enabled.
            for (int i = 0; i < Ability.all.size; i++) {
                Assert.assertEquals(Ability.all.get(i) != Ability.ABILITY_ID_SHIELD, prices.get(i).isDisabled());
            }
        }
    }
}
