/*
 * Starts Firebase and reports whether that start-up has already happened.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IFirebaseInitializer {

    void initialize();

    boolean isInitialized();

}
