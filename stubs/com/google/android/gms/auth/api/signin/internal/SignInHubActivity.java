// Stand-in for Google sign-in's account picker screen (com.google.android.gms.auth.api.signin.internal.SignInHubActivity):
// sign-in is a host service that is not here, so it finishes at once without an account (RESULT_CANCELED). The app's
// manifest declares it, as aapt merges no library manifest.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
