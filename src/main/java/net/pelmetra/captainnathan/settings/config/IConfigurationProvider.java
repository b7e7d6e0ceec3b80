package net.pelmetra.captainnathan.settings.config;

/**
 * Builds an IAppConfiguration that ConfigMediator can then delegate to.
 */
public interface IConfigurationProvider {

    /**
     * Creates and returns app configuration.
     */
    IAppConfiguration createConfiguration();
}
