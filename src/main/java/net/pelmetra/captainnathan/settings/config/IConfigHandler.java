/*
 * Lets the configuration source be swapped for another IAppConfiguration.
 */
package net.pelmetra.captainnathan.settings.config;

public interface IConfigHandler {

    void setConfig(IAppConfiguration config);
}
