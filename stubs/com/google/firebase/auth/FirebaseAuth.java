// Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in host service: it holds no user until the code
// signs one in through signInWithCredential; signOut clears it. Auth state listeners are told on the main looper
// when they are added and after each change, as Firebase does.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken != null ? credential.idToken : credential.accessToken;
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential holds no token"));
        }
        // The user is set at once and the returned task is already complete; Firebase resolves the
        // sign-in through its service first, so here no token that is not empty is ever refused.
        currentUser = FirebaseUser.fromToken(token);
        notifyListeners();
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) post(listener);
    }

    private void post(AuthStateListener listener) {
        mainHandler.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
