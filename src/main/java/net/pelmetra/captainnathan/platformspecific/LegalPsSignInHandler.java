/*
 * Wraps another sign-in handler and passes the two sign-in calls through only when the user is
 * over the age of consent and has accepted the terms of service; otherwise they do nothing.
 * Sign-out, the auto sign-in switch and the signed-in query always pass straight through, so a
 * user can sign out whatever the consent state.
 */
package net.pelmetra.captainnathan.platformspecific;

import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;

public class LegalPsSignInHandler implements ILegalPsSignInHandler {

    private final IPSSignInHandler signInHandler;
    private final ILegalPrefs legalPrefs;

    public LegalPsSignInHandler(IPSSignInHandler signInHandler, ILegalPrefs legalPrefs) {
        this.signInHandler = signInHandler;
        this.legalPrefs = legalPrefs;
    }

    @Override
    public boolean isSignedIn() {
        return signInHandler.isSignedIn();
    }

    @Override
    public void silentAutoSignIn() {
        if (isAllowedToUseGpgs()) {
            signInHandler.silentAutoSignIn();
        }
    }

    @Override
    public void signIn() {
        if (isAllowedToUseGpgs()) {
            signInHandler.signIn();
        }
    }

    @Override
    public void signOut() {
        signInHandler.signOut();
    }

    @Override
    public void enableAutoSignIn(boolean autoSignIn) {
        signInHandler.enableAutoSignIn(autoSignIn);
    }

    private boolean isAllowedToUseGpgs() {
        return legalPrefs.isUserOverAgeOfConsent() && legalPrefs.isUserAcceptedTermsOfService();
    }

}
