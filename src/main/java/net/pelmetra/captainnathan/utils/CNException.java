/*
 * Unchecked exception used by these utilities. Each constructor passes its message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package net.pelmetra.captainnathan.utils;

public class CNException extends RuntimeException {
    public CNException() {
    }

    public CNException(String message) {
        super(message);
    }

    public CNException(Throwable cause) {
        super(cause);
    }

    public CNException(String message, Throwable cause) {
        super(message, cause);
    }
}
