// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not served).
// A push arrives as an Intent with action com.google.firebase.MESSAGING_EVENT sent to the service that the
// manifest registers for it; its string extras are the data payload ("from", "gcm.notification.title" and
// "gcm.notification.body" excepted), and onMessageReceived gets them, as the real library hands them on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.notification.")) {
                    data.put(key, (String) value);
                }
            }
            RemoteMessage.Notification notification = extras.containsKey("gcm.notification.body")
                    ? new RemoteMessage.Notification(extras.getString("gcm.notification.title"),
                    extras.getString("gcm.notification.body"))
                    : null;
            onMessageReceived(new RemoteMessage(extras.getString("from"), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
