/*
 * Posts an ongoing shortcut notification whose custom layout has five tappable areas. One area
 * starts ChatHeadService, three open FbWebViewActivity on a different page and tab, and one opens
 * MainActivity. cancelNotification removes the notification by ID, so callers must pass the same
 * ID to both methods. On Android O and later a channel with ID "main" is registered before
 * posting; below O the builder is created without a channel.
 */
package messenger.chat.social.messenger.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import messenger.chat.social.messenger.R;

import messenger.chat.social.messenger.Activities.FbWebViewActivity;
import com.calvetec.messengerpro.ui.home.MainActivity;
import com.calvetec.messengerpro.ui.chatcurtain.ChatHeadService;

public class NotificationHelper {

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    public static void showNotification(Context context, int notify_id) {
        Intent intent = new Intent(context, ChatHeadService.class);
        // Each PendingIntent here gets its own request code (579, 580, 581, 582, 583). The three
        // FbWebViewActivity intents differ only in extras, and extras do not count when the system
        // matches PendingIntents. With a shared code, FLAG_UPDATE_CURRENT would make all three
        // open the last page that was set.
        PendingIntent pintent = PendingIntent.getService(context, 3237 - 2658, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent homeIntent = new Intent(context, FbWebViewActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top of its task; that activity then
        // receives the new URL and tab through onNewIntent instead of being recreated.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.putExtra("URL", "https://m.facebook.com/home.php");
        homeIntent.putExtra("tab", 0);
        PendingIntent homePI = PendingIntent.getActivity(context, 580, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent messageIntent = new Intent(context, FbWebViewActivity.class);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        messageIntent.putExtra("URL", "https://m.facebook.com/messages");
        messageIntent.putExtra("tab", 2);
        PendingIntent messagePI = PendingIntent.getActivity(context, 813 - 232, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent friendIntent = new Intent(context, FbWebViewActivity.class);
        friendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        friendIntent.putExtra("URL", "https://m.facebook.com/friends/center/friends/");
        friendIntent.putExtra("tab", 1);
        PendingIntent friendPI = PendingIntent.getActivity(context, 582, friendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent chatIntent = new Intent(context, MainActivity.class);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent chatPI = PendingIntent.getActivity(context, 583, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The layout, view and drawable references are raw resource integers, so they must match
        // the R values generated for this build.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), 2131493024);
        expandedView.setTextViewText(R.id.text, "MessengerPro");
        expandedView.setTextViewText(2131296515, "Feed");
        expandedView.setTextViewText(2131296707, "Messenger");
        expandedView.setTextViewText(2131296544, "Friends");
        expandedView.setTextViewText(2131296377, "Chat Mask");
        expandedView.setTextViewText(2131296865, "Home");
        expandedView.setImageViewResource(2131296346, 2131231251);
        // These click intents cover only the listed child views; taps anywhere else on the
        // notification go to the content intent set on the builder.
        expandedView.setOnClickPendingIntent(2131296407, pintent);
        expandedView.setOnClickPendingIntent(2131296513, homePI);
        expandedView.setOnClickPendingIntent(2131296706, messagePI);
        expandedView.setOnClickPendingIntent(2131296542, friendPI);
        expandedView.setOnClickPendingIntent(2131296863, chatPI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Easy Access";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose ID already exists does not add a second one, so
            // showNotification can be called repeatedly.
            NotificationChannel mChannel = new NotificationChannel("main", name, importance);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Register the channel with the system.
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main");
            builder.setContent(expandedView);
            builder.setSmallIcon(2131623936);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // An ongoing notification cannot be swiped away; it stays until cancelNotification is
            // called with the same ID.
            builder.setOngoing(true);
            // Posting with an ID that is already showing replaces that notification instead of
            // adding another.
            mNotificationManager.notify(notify_id, builder.build());
        } else {
            // Below O the builder takes no channel ID, because channels do not exist there.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(expandedView);
            builder.setSmallIcon(2131623936);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.setOngoing(true);
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.notify(notify_id, builder.build());
        }

    }

}
