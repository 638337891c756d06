/*
 * Stand-in for the Firebase Realtime Database client: a path into the in-memory tree of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The path may hold several segments, as in "Shayari/love". */
    public DatabaseReference child(String pathString) {
        String joined = String.join("/", FirebaseDatabase.segments(path + "/" + pathString));
        return new DatabaseReference(database, joined);
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    /** A null value removes the node. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Fires with the current value, then again on every change at or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Stops a listener that addValueEventListener attached at this same path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
