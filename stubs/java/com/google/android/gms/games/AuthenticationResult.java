package com.google.android.gms.games;

/** Stand-in for Play Games Services v2's AuthenticationResult: whether a player is signed in. */
public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
