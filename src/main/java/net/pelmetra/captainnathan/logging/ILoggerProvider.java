/*
 * Factory contract for the ApplicationLogger that a platform build should use.
 */
package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;

public interface ILoggerProvider {

    ApplicationLogger createLogger();

}
