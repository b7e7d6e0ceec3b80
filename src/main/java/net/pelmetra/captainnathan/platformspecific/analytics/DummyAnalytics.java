/*
 * Satisfies IAnalytics with empty bodies, so events and user properties are discarded.
 */
package net.pelmetra.captainnathan.platformspecific.analytics;

import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.UserProperty;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

/**
 * Analytics implementation that does nothing
 */
public class DummyAnalytics implements IAnalytics {
    @Override
    public void logEvent(AnalyticsEvent analyticsEvent) {
    }

    @Override
    public void setUserProperty(UserProperty userProperty) {
    }

    /**
     * Neither callback is ever invoked, so a caller waiting on onSuccess or onFailure to continue
     * is never notified.
     */
    @Override
    public void getAnalyticsIdsAsync(IActionWithResult<AnalyticsIds> onSuccess, IActionWithResult<Exception> onFailure) {
    }
}
