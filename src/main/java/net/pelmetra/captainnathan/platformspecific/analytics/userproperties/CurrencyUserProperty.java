/*
 * User property "currency" holding the amount as decimal text, e.g. "300".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.userproperties;

public class CurrencyUserProperty extends UserProperty {
    public CurrencyUserProperty(int amount) {
        super("currency", Integer.toString(amount));
    }
}
