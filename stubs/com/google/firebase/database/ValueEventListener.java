// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database): told the value at a
// reference, on the main looper, when it is registered and after each change there.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
