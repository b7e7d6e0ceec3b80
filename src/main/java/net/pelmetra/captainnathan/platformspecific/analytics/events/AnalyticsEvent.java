package net.pelmetra.captainnathan.platformspecific.analytics.events;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: a name and the string parameters that subclasses put into it.
 */
public abstract class AnalyticsEvent {
    private final String name;
    protected final Map<String, String> parameters = new HashMap<>();

    protected AnalyticsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
