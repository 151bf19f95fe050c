// Stand-in for Google sign-in's account picker screen (com.google.android.gms.auth.api.signin.internal.SignInHubActivity):
// sign-in is a host service that is not here, so the picker takes the device's first Google account (AccountManager)
// and finishes with it; with none on the device it finishes without an account (RESULT_CANCELED). The app's manifest
// declares it, as aapt merges no library manifest.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, accounts[0].name));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
