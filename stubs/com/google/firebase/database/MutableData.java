/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

import com.google.gson.JsonElement;

/** The value a transaction reads and writes at one location. */
public class MutableData {
    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public Object getValue() {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, Object.class);
    }

    public void setValue(Object value) {
        this.value = value == null ? null : DatabaseReference.GSON.toJsonTree(value);
    }
}
