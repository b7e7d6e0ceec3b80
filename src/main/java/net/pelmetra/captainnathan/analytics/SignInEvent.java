/*
 * Analytics event carrying the fixed name "login"; it adds no parameters itself.
 */
package net.pelmetra.captainnathan.analytics;

import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;

public class SignInEvent extends AnalyticsEvent {

    public SignInEvent() {
        super("login");
    }
}
