/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
