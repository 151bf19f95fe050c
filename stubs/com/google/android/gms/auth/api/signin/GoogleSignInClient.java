// Stand-in for Google sign-in's client (com.google.android.gms.auth.api.signin.GoogleSignInClient). Sign-in is a host
// service that is not here: the sign-in intent opens the stand-in's picker, which offers the device's own accounts, and
// signing out completes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        // Completes at once and clears nothing, unlike Play services, which forgets the signed-in
        // account.
        return Tasks.forResult(null);
    }
}
