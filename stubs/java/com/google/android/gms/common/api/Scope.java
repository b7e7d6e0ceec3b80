// Stand-in for Play services' Scope: an OAuth scope that sign-in options ask for (no sign-in happens here).
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
