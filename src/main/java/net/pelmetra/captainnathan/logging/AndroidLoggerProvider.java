/*
 * Hands out a new DummyLogger on each call, so every message sent to the returned logger is
 * discarded.
 */
package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;

public class AndroidLoggerProvider implements ILoggerProvider {

    @Override
    public ApplicationLogger createLogger() {
        return new DummyLogger();
    }

}
