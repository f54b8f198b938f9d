/*
 * Schedules a one-shot wake-up alarm that, after delayMillis, sends the reminder broadcast
 * carrying the number and title; the receiver turns that broadcast into a notification.
 */
package com.calldorado.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the "call back" reminder for a number: a notification after the chosen delay, shown by
 * CallReminderNotificationReceiver.
 */
public class ReminderTask {
    private final Context context;
    private final String number;
    private final long delayMillis;
    private final String title;

    public ReminderTask(Context context, String number, long delayMillis, String title) {
        this.context = context.getApplicationContext();
        this.number = number;
        this.delayMillis = delayMillis;
        this.title = title;
    }

    public void execute() {
        // The id is the current time masked to its low 28 bits, so it is never negative. It serves
        // as both the request code and the notification id.
        int id = (int) (System.currentTimeMillis() & 0xFFFFFFF);
        Intent intent = new Intent(context, CallReminderNotificationReceiver.class);
        intent.setAction("com.calldorado.android.intent.NOTIFICATION_SHOW");
        intent.putExtra("notificationId", id);
        intent.putExtra("phoneNumber", number);
        intent.putExtra("contactViewName", title);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            // RTC_WAKEUP takes wall-clock time and can wake the device. On newer Android versions,
            // set() may deliver the alarm inexactly.
            alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pending);
        }
    }
}
