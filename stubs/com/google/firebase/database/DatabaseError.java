// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase.database): the reason a read was
// cancelled. The tree kept by this process has no access rules and never cancels a read, so none is made.
package com.google.firebase.database;

/**
 * Carries no code or message, unlike Firebase's DatabaseError.
 */
public final class DatabaseError {
    private DatabaseError() {
    }
}
