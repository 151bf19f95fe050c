// Stand-in for Firebase Auth's UserProfileChangeRequest (com.google.firebase.auth): a profile change for the
// signed-in user. Profiles live with the sign-in host, and nothing in the app reads one back, so it is dropped.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    private UserProfileChangeRequest() {
    }

    public static class Builder {
        /**
         * Ignores the name, as the photo setter ignores its Uri; Firebase's builder keeps both for
         * updateProfile.
         */
        public Builder setDisplayName(String displayName) {
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest();
        }
    }
}
