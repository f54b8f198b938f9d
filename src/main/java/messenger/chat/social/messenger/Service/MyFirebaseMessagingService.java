/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications.
 * onMessageReceived reads five data fields, fetches the image through downloadBitmap and calls
 * showNotification only for a non-empty message. showNotification posts a notification under a
 * random id, and tapping it opens MainActivity with which, link and title as extras.
 */
package messenger.chat.social.messenger.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import com.calvetec.messengerpro.ui.home.MainActivity;
import messenger.chat.social.messenger.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Overwritten by each incoming message; null when that message's download failed.
     */
    Bitmap notificationImage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }
        String message;
        String image;
        String link;
        String which;
        String title;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Absent keys yield null; the notification payload's body is only logged, never displayed.
        message = remoteMessage.getData().get("message");
        image = remoteMessage.getData().get("image");
        link = remoteMessage.getData().get("link");
        which = remoteMessage.getData().get("which");
        title = remoteMessage.getData().get("title");

        // onMessageReceived runs off the main thread, so this blocking fetch is allowed there; a
        // missing or unreachable image gives null.
        notificationImage = downloadBitmap(image);
        // A null or empty message shows nothing, whatever the other fields hold.
        if (message != null) {
            if (message.length() > 0) {
                showNotification(message, notificationImage, which, link, title);
            }
        }
    }

    private void showNotification(String message, Bitmap image, String which, String link, String title) {
        try {
            Log.i("Result","Got the data yessss");
            int notificationID;
            Random random = new Random();
            // nextInt(101) yields 0 to 100, so notificationID is 1 to 101; a draw of 41 gives
            // request code 42 and posted id 43.
            notificationID = random.nextInt(101) + 1;

            Intent shareintent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK makes
            // MainActivity the root of a fresh task.
            shareintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shareintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareintent.putExtra("which", which);
            shareintent.putExtra("link", link);
            shareintent.putExtra("title", title);
            // The notification ID is used as the request code, so each notification keeps its own
            // PendingIntent and extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationID, shareintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notification;
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The message text, not title, becomes the visible title; PRIORITY_MAX matters only
            // before Android 8.0, where channels do not exist.
            notification = new NotificationCompat.Builder(this)
                    .setLargeIcon(image)
                    .setSmallIcon(R.drawable.launcher)
                    .setContentTitle(message)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8.0 a notification needs a channel, so one is created on every call;
            // re-creating an existing channel only updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("messenger_general", "General", importance);
                notificationChannel.setDescription("General Notifications sent by the app");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
                notification.setChannelId("messenger_general");
                notificationManager.notify(notificationID+1, notification.build());
            }
            else {
                notificationManager.notify((int) (notificationID + 1), notification.build());
            }

        }
        catch (Exception e){
            try{
                Crashlytics.logException(e);
            }
            catch (Exception e1){

            }
        }
    }

    /**
     * Fetches url over HTTP and decodes the body into a bitmap; returns null for a null or
     * malformed url, a failed connection or undecodable data.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, closing the stream and connection on
            // success and failure alike.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
