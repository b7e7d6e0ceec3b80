package net.pelmetra.captainnathan.platformspecific.analytics.userproperties;

/**
 * An analytics user property: a name and its value as text.
 */
public abstract class UserProperty {
    private final String name;
    private final String value;

    protected UserProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
