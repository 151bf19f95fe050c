// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase.database): a path in the tree
// that FirebaseDatabase keeps in this process; writes land at once and their Tasks complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Accepts any characters in a key; Firebase throws for a path holding ".", "#", "$", "[" or
     * "]".
     */
    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String key : FirebaseDatabase.segments(pathString)) {
            if (joined.length() > 0) joined.append('/');
            joined.append(key);
        }
        return new DatabaseReference(database, joined.toString());
    }

    public DatabaseReference push() {
        return child(database.newPushKey());
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /**
     * The Task is already complete when returned; Firebase completes it only once the server has
     * taken the write.
     */
    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, ValueMapper.toStored(value)));
        return Tasks.forResult(null);
    }

    /** Each key is a path below this reference; all the values are written together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> valuesByPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            valuesByPath.put(child(entry.getKey()).path, ValueMapper.toStored(entry.getValue()));
        }
        database.write(valuesByPath);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(this, database.valueAt(path)));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
