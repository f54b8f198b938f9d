/*
 * On each value event from the watched location, registers a server-side write of "exit" to ref.
 * Firebase performs that write when this client disconnects.
 */
package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

class ChattingExitListener implements ValueEventListener {
    final ChattingActivity activity;
    final DatabaseReference ref;

    ChattingExitListener(ChattingActivity activity, DatabaseReference databaseReference) {
        this.activity = activity;
        this.ref = databaseReference;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Every change registers the same onDisconnect write again, and the completion listener
        // ignores the result.
        ref.onDisconnect().setValue("exit", new ExitCompletionListener2(this));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
