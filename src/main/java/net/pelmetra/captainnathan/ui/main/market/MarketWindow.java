/*
 * Holds the market's tabs pane, purchase buttons and ability actors, which MarketUIFactory
 * registers through package-private setters while building. The public methods then switch to the
 * crystals tab or refresh one element and assume that registration has already happened.
 */
package net.pelmetra.captainnathan.ui.main.market;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.PurchaseButton;
import net.pelmetra.tscissors.tabspane.TabsPane;

public class MarketWindow extends Group {

    private IntMap<ItemActor> abilityActors;
    private TabsPane tabsPane;
    private ObjectMap<PurchaseSku, PurchaseButton> purchaseButtons = new ObjectMap<>();

    /**
     * Package-private, so instances are created within this package.
     */
    MarketWindow() {}

    /**
     * Index 0 is the crystals tab by the factory's add order.
     */
    public void showMainTab() {
        this.tabsPane.showTab(0);
    }

    public void updatePurchaseUI(PurchaseSku purchaseSku) {
        // The SKU must have been registered; in the factory, registration happens only on Android.
        purchaseButtons.get(purchaseSku).update();
    }

    public void updateAbilityBars(int abilityId) {
        // Re-reads the current count from the user result for the given id.
        abilityActors.get(abilityId).setCount(CNGame.getUserResult().getAbilityCount(abilityId));
    }

    void addPurchaseButton(PurchaseSku purchaseSku, PurchaseButton button) {
        purchaseButtons.put(purchaseSku, button);
    }

    void setTabsPane(TabsPane tabsPane) {
        this.tabsPane = tabsPane;
    }

    void setAbilityActors(IntMap<ItemActor> abilityActors) {
        this.abilityActors = abilityActors;
    }

}
