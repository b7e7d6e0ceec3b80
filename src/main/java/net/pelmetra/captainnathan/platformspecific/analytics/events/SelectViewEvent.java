/*
 * Reports "select_content" with content_type fixed to "view" and view_name set to the given name.
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class SelectViewEvent extends AnalyticsEvent {
    public SelectViewEvent(String viewName) {
        super("select_content");

        this.parameters.put("content_type", "view");
        this.parameters.put("view_name", viewName);
    }
}
