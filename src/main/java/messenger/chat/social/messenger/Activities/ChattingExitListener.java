package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.f_2;

class ChattingExitListener implements com.google.firebase.database.x {
    final ChattingActivity activity;
    final f_2 ref;

    ChattingExitListener(ChattingActivity activity, f_2 databaseReference) {
        this.activity = activity;
        this.ref = databaseReference;
    }

    /**
     * On every data event, hands the string exit to ref with ExitCompletionListener2 as
     * completion. Read errors are ignored.
     */
    @Override
    public void a(b_2 snapshot) {
        ref.e().a("exit", new ExitCompletionListener2(this));
    }

    @Override
    public void a(c_2 databaseError) {
    }
}
