/*
 * Creates Firebase handles once, at class load, and returns the same instances to every caller:
 * the database root, the connection-state path and the storage root.
 */
package messenger.chat.social.messenger.Models2;

import androidx.annotation.Keep;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

@Keep
public class References {
    private static final DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
    /**
     * The .info/connected location holds a boolean that tracks whether this client is currently
     * connected to the database server.
     */
    private static final DatabaseReference onlineRef = FirebaseDatabase.getInstance().getReference(".info/connected");
    private static final StorageReference storageRef = FirebaseStorage.getInstance().getReference();

    public static DatabaseReference getDbRef() {
        return databaseRef;
    }

    public static DatabaseReference getOnlineDbRef() {
        return onlineRef;
    }

    public static StorageReference getStorageRef() {
        return storageRef;
    }
}
