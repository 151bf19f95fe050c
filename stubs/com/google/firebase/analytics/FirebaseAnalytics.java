// Stand-in for Firebase Analytics (com.google.firebase.analytics), a host service: events go to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        // Logs any name and params unchecked; Firebase Analytics drops events whose names break
        // its naming rules.
        Log.d(TAG, name + (params != null ? " " + params : "") + (userId != null ? " user " + userId : ""));
    }
}
