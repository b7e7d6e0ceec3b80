// Stand-in for Play services' GoogleSignInClient: silent sign-in, the sign-in intent and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** Succeeds with the signed-in account; with none it fails as "sign-in required". */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return account != null
                ? Tasks.forResult(account)
                : Tasks.forException(new IllegalStateException("Sign-in required (status 4): no account is signed in"));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.setSignedInAccountForTest(null);
        return Tasks.forResult(null);
    }
}
