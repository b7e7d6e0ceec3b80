// Stand-in for Play services' GoogleSignInApi: reads the result of the sign-in activity.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    /**
     * No sign-in screen runs here, so the result depends only on whether an account is signed in
     * (which only a test can do): without one, the sign-in ended as cancelled.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        boolean signedIn = GoogleSignIn.getLastSignedInAccount(null) != null;
        return new GoogleSignInResult(new Status(signedIn ? 0 : GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
}
