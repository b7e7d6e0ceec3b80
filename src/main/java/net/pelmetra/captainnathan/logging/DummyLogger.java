package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;

/**
 * Logger that drops every message, error and throwable.
 */
public class DummyLogger implements ApplicationLogger {

    @Override
    public void log(String tag, String message) {
        // This method does nothing
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        // This method does nothing
    }

    @Override
    public void error(String tag, String message) {
        // This method does nothing
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        // This method does nothing
    }

    @Override
    public void debug(String tag, String message) {
        // This method does nothing
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        // This method does nothing
    }

}
