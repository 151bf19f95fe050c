// Stand-in for Firebase Auth's AuthResult (com.google.firebase.auth): what a finished sign-in hands back; the code
// reads the signed-in user from FirebaseAuth instead.
package com.google.firebase.auth;

/**
 * No getUser() here, unlike Firebase's AuthResult.
 */
public final class AuthResult {
    AuthResult() {
    }
}
