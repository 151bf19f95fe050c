// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), a host service: it sends no crash reports;
// what the code sets goes to the log only.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Only logged here; Firebase keeps this setting and uses it to decide whether reports are
     * collected.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "collection enabled: " + enabled);
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "user: " + identifier);
    }
}
