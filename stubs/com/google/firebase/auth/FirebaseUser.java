// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth): the user that FirebaseAuth signed in from a
// credential. An ID token in the JWT form (header.claims.signature) gives the uid ("sub") and email; any other
// token gives a uid made from the token and no email.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final String email;

    private FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    static FirebaseUser fromToken(String token) {
        String uid = null;
        String email = null;
        String[] parts = token.split("\\.", -1);
        if (parts.length == 3) {
            try {
                byte[] claims = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                JSONObject json = new JSONObject(new String(claims, StandardCharsets.UTF_8));
                uid = json.optString("sub", null);
                email = json.optString("email", null);
            } catch (IllegalArgumentException | JSONException e) {
                // not a JWT: the uid comes from the whole token below
            }
        }
        if (uid == null || uid.isEmpty()) {
            uid = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        return new FirebaseUser(uid, email);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The profile lives with the sign-in host; nothing here reads it back. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Succeeds at once and applies nothing; Firebase sends the change to its service.
        return Tasks.forResult(null);
    }
}
