// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth): wraps a Google sign-in's tokens.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
