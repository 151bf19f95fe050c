// Stand-in for the Firebase Realtime Database (com.google.firebase.database): a small working replacement of the
// server. It keeps one tree of values in this process (maps of child keys, strings, numbers, booleans), starting
// empty. Each write builds new maps along its path, so a snapshot keeps the tree as it was; listeners whose value
// changed are told on the main looper. Push keys are unique and ordered by time.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public final class FirebaseDatabase {
    /**
     * Push keys use these 64 characters in rising character order, so keys compare in the same
     * order as their times and counters.
     */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private Object root;
    private long lastPushTime;
    private long pushCounter;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The tree lives only as long as the process, so there is no disk cache to switch on. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    static String[] segments(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return parts.toArray(new String[0]);
    }

    static Object valueAt(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized Object valueAt(String path) {
        return valueAt(root, path);
    }

    /** Writes each stored value (null removes) at its path, then tells the listeners whose value changed. */
    synchronized void write(Map<String, Object> valuesByPath) {
        Object before = root;
        for (Map.Entry<String, Object> entry : valuesByPath.entrySet()) {
            root = put(root, segments(entry.getKey()), 0, entry.getValue());
        }
        for (Registration registration : registrations) {
            Object after = valueAt(root, registration.path);
            if (!Objects.equals(valueAt(before, registration.path), after)) {
                deliver(registration, after);
            }
        }
    }

    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) return value;
        TreeMap<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void addListener(String path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        if (!once) registrations.add(registration);
        deliver(registration, valueAt(root, path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, registration.path), value);
        mainHandler.post(() -> {
            if (registration.active) {
                if (registration.once) registration.active = false;
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** 8 characters of the time in milliseconds, then 12 of a counter that starts at random each millisecond. */
    synchronized String newPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = random.nextLong() >>> 4;
        }
        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--, time >>>= 6) key[i] = KEY_CHARS.charAt((int) (time & 63));
        long counter = pushCounter;
        for (int i = 19; i >= 8; i--, counter >>>= 6) key[i] = KEY_CHARS.charAt((int) (counter & 63));
        return new String(key);
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;

        Registration(String path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }
}
