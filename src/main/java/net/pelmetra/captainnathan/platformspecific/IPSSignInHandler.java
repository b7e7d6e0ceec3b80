/*
 * Contract for signing in, either silently or on request, signing out, switching auto sign-in, and
 * checking sign-in state.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IPSSignInHandler {

    void silentAutoSignIn();

    void signIn();

    void signOut();

    void enableAutoSignIn(boolean autoSignIn);

    boolean isSignedIn();

}
