/*
 * Contract for an analytics backend: log events, set user properties and fetch ids asynchronously.
 */
package net.pelmetra.captainnathan.platformspecific.analytics;

import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.UserProperty;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

/**
 * Interface for analytics implementation
 */
public interface IAnalytics {
    void logEvent(AnalyticsEvent analyticsEvent);
    void setUserProperty(UserProperty userProperty);
    /**
     * Results are delivered through onSuccess or onFailure rather than returned; DummyAnalytics
     * invokes neither.
     */
    void getAnalyticsIdsAsync(IActionWithResult<AnalyticsIds> onSuccess, IActionWithResult<Exception> onFailure);
}
