package net.pelmetra.captainnathan.settings.config;

/**
 * Delegates configuration lookups to a replaceable IAppConfiguration.
 *
 * See IAppConfiguration to more information.
 */
public class ConfigMediator implements IAppConfiguration, IConfigHandler {

    /**
     * The app configuration provider.
     */
    private IAppConfiguration config;


    /**
     * config must be non-null before any getter runs, because every getter dereferences it without
     * a check.
     */
    public ConfigMediator(IAppConfiguration config) {
        this.config = config;
    }

    /**
     * Later lookups go to the new delegate. Values callers have already read are not refreshed.
     */
    @Override
    public void setConfig(IAppConfiguration config) {
        this.config = config;
    }

    @Override
    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }

    @Override
    public int getInteger(String key) {
        return config.getInteger(key);
    }

    @Override
    public String getString(String key) {
        return config.getString(key);
    }
}
