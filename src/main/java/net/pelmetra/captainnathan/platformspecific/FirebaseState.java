/*
 * Gates Firebase start-up on the user's legal choices. Firebase counts as disabled unless the user
 * is both over the age of consent and has accepted the terms of service.
 * initializeBasedOnReceivedConsents starts it only when it is neither disabled nor already
 * initialized.
 */
package net.pelmetra.captainnathan.platformspecific;

import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;

public class FirebaseState implements IFirebaseState {

    private final ILegalPrefs legalPrefs;
    private final IFirebaseInitializer firebaseInitializer;

    public FirebaseState(ILegalPrefs legalPrefs, IFirebaseInitializer firebaseInitializer) {
        this.legalPrefs = legalPrefs;
        this.firebaseInitializer = firebaseInitializer;
    }

    @Override
    public void initializeBasedOnReceivedConsents() {
        // Example: both consents are given but the initializer already reports initialized, so the
        // check is true and initialize is not called a second time.
        if (isInitializationNotAllowedOrFinished()) {
            return;
        }

        firebaseInitializer.initialize();
    }

    @Override
    public boolean isInitializationNotAllowedOrFinished() {
        return isDisabled() || firebaseInitializer.isInitialized();
    }

    @Override
    public boolean isDisabled() {
        return !legalPrefs.isUserOverAgeOfConsent() || !legalPrefs.isUserAcceptedTermsOfService();
    }

}
