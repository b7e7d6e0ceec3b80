/*
 * Lets a holder have its analytics implementation replaced after construction, as
 * AnalyticsMediator does.
 */
package net.pelmetra.captainnathan.platformspecific.analytics;

public interface IAnalyticsHandler {
    void setAnalytics(IAnalytics analytics);
}
