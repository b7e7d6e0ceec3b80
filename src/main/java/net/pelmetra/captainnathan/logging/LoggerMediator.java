package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every call to each logger added so far, in the order they were added. Loggers can be
 * added at runtime (from the UI thread) while other threads log, so the list is copy-on-write.
 */
public class LoggerMediator implements ApplicationLogger, ILoggersHandler {
    private final List<ApplicationLogger> loggers = new CopyOnWriteArrayList<>();

    @Override
    public void addLogger(ApplicationLogger logger) {
        loggers.add(logger);
    }

    @Override
    public void log(String tag, String message) {
        for (ApplicationLogger logger : loggers) {
            logger.log(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        for (ApplicationLogger logger : loggers) {
            logger.log(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        for (ApplicationLogger logger : loggers) {
            logger.error(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        for (ApplicationLogger logger : loggers) {
            logger.error(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        for (ApplicationLogger logger : loggers) {
            logger.debug(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        for (ApplicationLogger logger : loggers) {
            logger.debug(tag, message, exception);
        }
    }
}
