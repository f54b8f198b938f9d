/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final String path;
    private final JsonElement value;

    DataSnapshot(String path, JsonElement value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return new DatabaseReference(path).getKey();
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, valueType);
    }

    public Object getValue() {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, Object.class);
    }
}
