// Stand-in for Play services' GoogleSignInAccount: a signed-in account (only a test makes one).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
}
