// Stand-in for Play services' GoogleSignInResult: the outcome of the sign-in activity.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
    private final Status status;

    GoogleSignInResult(Status status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status.getStatusCode() == 0;
    }

    public Status getStatus() {
        return status;
    }
}
