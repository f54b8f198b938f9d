/*
 * Runs a show or a cancel of one notification on the main thread after a delay. Each schedule call
 * posts its own callback to a main-looper Handler and removes none, so when a show and a cancel
 * are both pending, the one that runs last decides.
 */
package messenger.chat.social.messenger.notifications;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import messenger.chat.social.messenger.Helper.NotificationHelper;

/**
 * Shows (or takes down) the "Easy Access" notification after a delay.
 */
public class NotificationScheduler {
    public static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NotificationScheduler(Context context) {
        this.context = context;
    }

    public void schedule(long delayMillis, boolean show) {
        handler.postDelayed(() -> {
            if (show) {
                NotificationHelper.showNotification(context, NOTIFICATION_ID);
            } else {
                NotificationHelper.cancelNotification(context, NOTIFICATION_ID);
            }
        }, delayMillis);
    }
}
