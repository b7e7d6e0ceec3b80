/*
 * Contract for a component that accepts extra ApplicationLogger instances to register.
 */
package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;

public interface ILoggersHandler {

    void addLogger(ApplicationLogger logger);

}
