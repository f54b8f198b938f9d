/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    static final Gson GSON = new Gson();
    final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    static String normalize(String path) {
        return path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
    }

    public String getKey() {
        String[] keys = Repo.segments(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    public DatabaseReference child(String pathString) {
        String child = normalize(pathString);
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    public DatabaseReference push() {
        return child(Repo.INSTANCE.nextPushKey());
    }

    public void setValue(Object value) {
        Repo.INSTANCE.set(path, value == null ? null : GSON.toJsonTree(value));
    }

    public void removeValue() {
        Repo.INSTANCE.set(path, null);
    }

    /** Reads and writes the value at this location in one step, so no other write comes between. */
    public void runTransaction(Transaction.Handler handler) {
        Repo.INSTANCE.transact(path, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.INSTANCE.addListener(path, listener, null);
        return listener;
    }

    /** The listener hears the value once, then is taken off. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.INSTANCE.addListener(path, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Repo.INSTANCE.removeListener(path, this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onCancelled(error);
            }
        }, null);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.INSTANCE.addListener(path, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.INSTANCE.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.INSTANCE.removeListener(path, listener);
    }
}
