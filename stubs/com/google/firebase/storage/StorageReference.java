/* Stand-in for firebase-storage (not served on Maven Central): a path in the bucket. */
package com.google.firebase.storage;

public class StorageReference {
    StorageReference() {
    }
}
