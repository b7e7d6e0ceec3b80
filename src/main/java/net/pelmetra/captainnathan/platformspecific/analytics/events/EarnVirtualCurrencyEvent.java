/*
 * Event "earn_virtual_currency" whose "value" parameter is the given int as decimal text, e.g. 50
 * becomes "50".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class EarnVirtualCurrencyEvent extends AnalyticsEvent {
    public EarnVirtualCurrencyEvent(int value) {
        super("earn_virtual_currency");

        this.parameters.put("value", Integer.toString(value));
    }
}
