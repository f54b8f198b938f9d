package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;

class ChattingDataListener implements com.google.firebase.database.x {
    final ChattingActivity activity;

    ChattingDataListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 snapshot) {
        // When snapshot.d() is null an extra call on the room runs first. The room call after this
        // block runs in every case.
        if (snapshot.d() == null) {
            activity.dbRef.a(activity.roomId).f();
        }
        activity.dbRef.a(activity.roomId).e().a();
    }

    @Override
    public void a(c_2 databaseError) {
    }
}
