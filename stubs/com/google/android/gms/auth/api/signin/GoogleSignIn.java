// Stand-in for Google sign-in's entry point (com.google.android.gms.auth.api.signin.GoogleSignIn). Sign-in is a host
// service that is not here: the account comes from the stand-in's picker (SignInHubActivity), which offers the device's
// own accounts; a result without one fails as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, unlike Play services, whose client uses them, for instance to
        // ask for an ID token.
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        return Tasks.forResult(GoogleSignInAccount.forEmail(email));
    }
}
