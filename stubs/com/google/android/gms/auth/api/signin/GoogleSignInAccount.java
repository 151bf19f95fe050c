// Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount): an account of the
// device picked in the stand-in's picker. Its ID token has the JWT form (header.claims.signature, unsigned) with the
// "sub" and "email" claims that the Firebase Auth stand-in reads.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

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

    static GoogleSignInAccount forEmail(String email) {
        String id = Integer.toHexString(email.hashCode());
        String claims;
        try {
            claims = new JSONObject().put("sub", id).put("email", email).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".";
        return new GoogleSignInAccount(id, email, email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')), token, null);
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
