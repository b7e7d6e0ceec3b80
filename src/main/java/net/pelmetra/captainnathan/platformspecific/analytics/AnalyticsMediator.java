/*
 * Forwards every analytics call to one replaceable IAnalytics delegate, so callers can keep a
 * single reference while setAnalytics swaps the implementation underneath.
 */
package net.pelmetra.captainnathan.platformspecific.analytics;

import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.UserProperty;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

public class AnalyticsMediator implements IAnalytics, IAnalyticsHandler {
    /**
     * Current delegate, read at each call, so a swap affects only later calls; a null delegate
     * makes every forwarding method throw NullPointerException.
     */
    private IAnalytics analytics;

    public AnalyticsMediator(IAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void setAnalytics(IAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(AnalyticsEvent analyticsEvent) {
        analytics.logEvent(analyticsEvent);
    }

    @Override
    public void setUserProperty(UserProperty userProperty) {
        analytics.setUserProperty(userProperty);
    }

    @Override
    public void getAnalyticsIdsAsync(IActionWithResult<AnalyticsIds> onSuccess, IActionWithResult<Exception> onFailure) {
        analytics.getAnalyticsIdsAsync(onSuccess, onFailure);
    }
}
