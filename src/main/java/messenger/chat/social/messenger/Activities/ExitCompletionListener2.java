package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.c_2;
import com.google.firebase.database.f_2;

class ExitCompletionListener2 implements f_2.a_2 {
    final ChattingExitListener listener;

    ExitCompletionListener2(ChattingExitListener chattingExitListener) {
        this.listener = chattingExitListener;
    }

    /**
     * The result is ignored, including any database error. Nothing retries.
     */
    @Override
    public void a(c_2 databaseError, f_2 databaseReference) {
    }
}
