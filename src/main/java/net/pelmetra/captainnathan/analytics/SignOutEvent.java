/*
 * Analytics event carrying the fixed name "logout"; it adds no parameters itself.
 */
package net.pelmetra.captainnathan.analytics;

import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;

public class SignOutEvent extends AnalyticsEvent {

    public SignOutEvent() {
        super("logout");
    }
}
