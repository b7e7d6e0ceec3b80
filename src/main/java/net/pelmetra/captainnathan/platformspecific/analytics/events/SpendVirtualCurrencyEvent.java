/*
 * A "spend_virtual_currency" event; the amount goes into "value" as text and the item name is
 * stored unchanged under "item_name".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class SpendVirtualCurrencyEvent extends AnalyticsEvent {
    public SpendVirtualCurrencyEvent(int amount, String itemName) {
        super("spend_virtual_currency");

        this.parameters.put("value", Integer.toString(amount));
        this.parameters.put("item_name", itemName);
    }
}
