// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database): the value at a reference
// at one moment of the tree that FirebaseDatabase keeps, read back as plain values or as the caller's classes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.valueAt(value, path));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Keys come in the tree's string order, so "10" precedes "2"; Firebase lists
            // integer-like keys first, in numeric order.
            for (Object key : ((Map<?, ?>) value).keySet()) children.add(child((String) key));
        }
        return children;
    }

    /** Strings, Longs, Doubles, Booleans, Maps, and Lists where the keys are 0, 1, 2 …; null when there is none. */
    public Object getValue() {
        return ValueMapper.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.toClass(value, valueType);
    }
}
