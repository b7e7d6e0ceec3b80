/*
 * Contract for consent-gated Firebase start-up and for asking whether it is disabled or already
 * done.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IFirebaseState {

    void initializeBasedOnReceivedConsents();

    boolean isInitializationNotAllowedOrFinished();

    boolean isDisabled();

}
