/*
 * On the show action, builds a dial intent for the number carried in the extras and posts it as a
 * notification through the re-opt-in receiver's shared show helper.
 */
package com.calldorado.android.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sdk.DialogTextHolder;

/**
 * Shows the after-call reminder when its alarm (NotificationScheduler) fires: who called, and a
 * tap dials the number back.
 */
public class CallReminderNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.calldorado.android.intent.NOTIFICATION_SHOW".equals(intent.getAction())) {
			return;
		}
		// The same id is the pending intent's request code and the notification id, so a later
		// broadcast with the same id replaces both.
		int id = intent.getIntExtra("notificationId", 0);
		String number = intent.getStringExtra("phoneNumber");
		String name = intent.getStringExtra("contactViewName");
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
		dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent open = PendingIntent.getActivity(context, id, dial, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The text is the contact name when it is non-empty, otherwise the number, which may be
		// null.
		ReoptinNotificationReceiver.show(context, id, DialogTextHolder.getInstance(context).reminderTitle,
				name != null && !name.isEmpty() ? name : number, open);
	}
}
