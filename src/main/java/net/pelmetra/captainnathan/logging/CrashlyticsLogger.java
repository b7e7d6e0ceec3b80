/*
 * Forwards the game's log and error calls to the Firebase Crashlytics instance given at
 * construction, and ignores every tag. Plain messages become Crashlytics log lines, throwables are
 * recorded as exceptions, and debug calls are dropped.
 */
package net.pelmetra.captainnathan.logging;

import com.badlogic.gdx.ApplicationLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.pelmetra.captainnathan.utils.CNException;

public class CrashlyticsLogger implements ApplicationLogger {

    private final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogger(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    @Override
    public void log(String tag, String message) {
        crashlytics.log(message);
    }

    @Override
    public void log(String tag, String message, Throwable throwable) {
        crashlytics.log(message);
        crashlytics.recordException(throwable);
    }

    @Override
    public void error(String tag, String message) {
        // With no throwable to report, the message is wrapped in a CNException so Crashlytics
        // still records an exception; unlike the other methods, the message is not also sent
        // through crashlytics.log.
        CNException exception = new CNException(message);
        // Takes the trace from the current thread at this point, so the recorded exception shows
        // the call path that led into this error call.
        exception.setStackTrace(Thread.currentThread().getStackTrace());
        crashlytics.recordException(exception);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        crashlytics.log(message);
        crashlytics.recordException(throwable);
    }

    @Override
    public void debug(String tag, String message) {
        // This function does nothing
    }

    @Override
    public void debug(String tag, String message, Throwable throwable) {
        // This function does nothing
    }

}
