/*
 * On the show action, builds a pending intent to the host app's launcher activity, marked as
 * coming from the notification, and posts the re-opt-in title and text. The static show helper is
 * shared with the call reminder receiver. It creates the notification channel on Android 8 and
 * later, then posts an auto-cancelling notification under the given id.
 */
package com.calldorado.android.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;

import sdk.DialogTextHolder;

/**
 * Shows a re-opt-in notification when its alarm (NotificationScheduler) fires. Tapping it opens the
 * host app with "reOptinFromNotification", which CalldoradoPermissionHandler.handleReoptin reads.
 */
public class ReoptinNotificationReceiver extends BroadcastReceiver {

	/**
	 * Both receivers post into this one channel through show.
	 */
	static final String CHANNEL_ID = "calldorado_reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.calldorado.android.intent.NOTIFICATION_SHOW".equals(intent.getAction())) {
			return;
		}
		int id = intent.getIntExtra("notificationId", 0);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// An app without a launcher activity posts nothing.
		if (launch == null) {
			Logger.warn("ReoptinNotificationReceiver", "No launcher activity to open");
			return;
		}
		launch.putExtra("reOptinFromNotification", true);
		PendingIntent open = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		DialogTextHolder texts = DialogTextHolder.getInstance(context);
		// The #APP_NAME placeholder in the header text is replaced by the app's name.
		show(context, id, texts.reoptinHeader.replace("#APP_NAME", XMLAttributes.getInstance(context).getAppName()),
				texts.reoptinFirstDescription, open);
	}

	static void show(Context context, int id, String title, String text, PendingIntent open) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels are required from API 26. Creating a channel that already exists does not
			// recreate it, so this runs on every post.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Caller ID", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
				.setContentIntent(open).setAutoCancel(true);
		// Posting with an id that is already shown replaces that notification.
		manager.notify(id, builder.build());
	}
}
