// Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth): the tokens a sign-in provider handed over.
package com.google.firebase.auth;

/**
 * Concrete and without a provider here; Firebase's AuthCredential is abstract with getProvider().
 */
public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
