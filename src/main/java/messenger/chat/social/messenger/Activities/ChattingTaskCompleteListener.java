package messenger.chat.social.messenger.Activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ChattingTaskCompleteListener implements OnCompleteListener<Void> {
    final ChattingActivity activity;

    ChattingTaskCompleteListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // remoteConfig.activateFetched() runs only on success. A failed task is dropped without logging or
        // retry.
        if (task.isSuccessful()) {
            activity.remoteConfig.activateFetched();
        }
    }
}
