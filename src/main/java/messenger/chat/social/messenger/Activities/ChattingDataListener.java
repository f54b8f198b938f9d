package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class ChattingDataListener implements ValueEventListener {
    final ChattingActivity activity;

    ChattingDataListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // When snapshot.getValue() is null an extra call on the room runs first. The room call after this
        // block runs in every case.
        if (snapshot.getValue() == null) {
            activity.dbRef.child(activity.roomId).push();
        }
        activity.dbRef.child(activity.roomId).onDisconnect().removeValue();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
