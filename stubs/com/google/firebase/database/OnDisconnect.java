/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

/**
 * Writes that the server makes when this client goes away. A client of this process stays
 * connected for the life of the process, so they are only recorded.
 */
public class OnDisconnect {
    final DatabaseReference ref;
    Object pendingValue;
    boolean pendingRemove;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public void removeValue() {
        pendingRemove = true;
    }

    public void setValue(Object value, DatabaseReference.CompletionListener listener) {
        pendingValue = value;
        if (listener != null) listener.onComplete(null, ref);
    }
}
