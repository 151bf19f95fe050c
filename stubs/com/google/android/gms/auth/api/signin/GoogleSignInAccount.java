// Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount). Sign-in is a
// host service that is not here, so the stand-in signs no account in and none is ever made.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String email, String displayName, String idToken, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
