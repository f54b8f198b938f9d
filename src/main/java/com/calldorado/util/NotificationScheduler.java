/*
 * Schedules and cancels two kinds of notifications, each fired by an AlarmManager broadcast.
 * Re-opt-in reminders are planned from a days/hours schedule in the client config. Each day value
 * gives the id days * 11, and the cancel and remove methods recompute that id to find the same
 * alarms and shown notifications. After-call reminders use a comma-separated slot list of
 * "callType:time" entries stored in the config. scheduleAftercallNotification pads that list,
 * reserves a slot whose index becomes the notification id, then sets the alarm.
 */
package com.calldorado.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.notifications.CallReminderNotificationReceiver;
import com.calldorado.android.notifications.ReoptinNotificationReceiver;
import com.calldorado.data.Search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationScheduler {
	public final static String TAG = "tCe";

	/**
	 * Uses the id both as an extra and as the request code, and FLAG_CANCEL_CURRENT replaces any
	 * earlier PendingIntent with that code, so rescheduling an id replaces its alarm. The alarm
	 * call depends on the SDK level: from M it may fire in Doze idle, from KitKat it is exact, and
	 * older levels use set. Errors are logged and swallowed.
	 */
	private static void scheduleReoptinNotification(Context ctx, int id, long timeMs) {
		try {
			Intent intent = new Intent(ctx, ReoptinNotificationReceiver.class);
			intent.putExtra("notificationId", id);
			intent.setAction("com.calldorado.android.intent.NOTIFICATION_SHOW");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMs, pendingIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMs, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, timeMs, pendingIntent);
			}

			Logger.debug(TAG, "scheduleReoptinNotification id = " + String.valueOf(id));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * AlarmManager.cancel matches on receiver, action and request code, so rebuilding an equal
	 * PendingIntent for each day value finds the scheduled alarm; days 7 gives id 77. The inner
	 * try keeps one failing id from stopping the rest.
	 */
	public static void cancelAllReoptinNotifications(Context context) {
		try {
			for (int days : CalldoradoUtils.parseDaysSchedule(CalldoradoApplication.getInstance(context).getClientConfig().getReActivateNotificationConditions())) {
				int id = (days * 11);
				try {
					Intent intent = new Intent(context, ReoptinNotificationReceiver.class);
					intent.putExtra("notificationId", id);
					intent.setAction("com.calldorado.android.intent.NOTIFICATION_SHOW");
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					if (alarmManager == null) {
						continue;
					}
					alarmManager.cancel(pendingIntent);

					Logger.debug(TAG, "cancelScheduledReoptinNotification id = " + String.valueOf(id));
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
			}

			Logger.debug(TAG, "cancelAllScheduledReoptinNotifications");
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Dismisses shown re-opt-in notifications with the same days * 11 ids and leaves pending
	 * alarms in place.
	 */
	public static void removeAllReoptinNotifications(Context context) {
		try {
			for (int days : CalldoradoUtils.parseDaysSchedule(CalldoradoApplication.getInstance(context).getClientConfig().getReActivateNotificationConditions())) {
				int id = (days * 11);
				removeNotification(context, id);
			}

			Logger.debug(TAG, "removeAllExistingReoptinNotifications");
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public static void removeNotification(Context ctx, int notificationId) {
		try {
			NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager == null) {
				return;
			}
			notificationManager.cancel(notificationId);

			Logger.debug(TAG, "removeExistingNotification id = " + String.valueOf(notificationId));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Returns the minutes after the first '=' of the first ';' segment containing "delay", so
	 * "limit=3;delay=15" gives 15. A missing segment or bad text gives -1, which
	 * scheduleAftercallNotification treats as do-not-schedule.
	 */
	private static int getDelay(String notificationDefaultSettings) {
		try {
			String[] notificationDefaultServerSettingsArr = notificationDefaultSettings.split(";");
			for (String tempString : notificationDefaultServerSettingsArr) {
				if (tempString.contains("delay")) {
					return Integer.parseInt(tempString.split("=")[1]);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return -1;
	}

	// Schedules the reoptin notifications
	public static void scheduleReoptinNotifications(Context ctx) {
		// Only configs with re-opt-in enabled schedule. Without required opt-in the schedule comes from
		// getReActivateNotificationConditions(); otherwise it comes from getReOptinNotificationConditions(), and only when user
		// settings are enabled.
		ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();
		if (config.isReOptinEnabled()) {
			if (!CalldoradoUtils.isOptinRequired(ctx)) {
				// schedule for the install / update triggers
				if ((config.getSyncTrigger().equals("install") && CalldoradoUtils
				.containsTrigger(config.getReActivateNotificationConditions(), "install"))
				|| (config.getSyncTrigger().equals("update") && CalldoradoUtils
						.containsTrigger(config.getReActivateNotificationConditions(), "update"))) {
					// Each hour and day pair sets an alarm at local time today + days, hour:00:00;
					// days 2 and hours 9 on Mon 14:20 give Wed 09:00. The id depends only on days,
					// which matches what the cancel and remove methods recompute.
					for (int hours : CalldoradoUtils.parseHoursSchedule(config.getReActivateNotificationConditions())) {
						//scheduling notifications by the hours set
						for (int days : CalldoradoUtils.parseDaysSchedule(config.getReActivateNotificationConditions())) {
							Calendar calendar = Calendar.getInstance();
							calendar.add(Calendar.DATE, days); // set days
							// With days 0 and an hour already past, the time lies in the past and
							// an RTC_WAKEUP alarm fires at once; milliseconds keep their current
							// value.
							calendar.set(Calendar.HOUR_OF_DAY, hours); // set hours
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							int id = (days * 11);
							scheduleReoptinNotification(ctx, id, calendar.getTimeInMillis());

							Logger.info(TAG, "scheduleReoptinNotification id = " + id + " when = " + calendar.getTime().toString());
						}
					}
				}
			} else {// schedule for the settings / update triggers
				if (!Calldorado.getUserSettings(ctx).isAllDisabled()) {
					if ((config.getSyncTrigger().equals("settings") && CalldoradoUtils
					.containsTrigger(config.getReOptinNotificationConditions(), "settings"))
					|| (config.getSyncTrigger().equals("update") && CalldoradoUtils
							.containsTrigger(config.getReOptinNotificationConditions(), "update"))) {
						// Same pairing as the install/update branch, but it reads the re-opt-in
						// conditions.
						for (int hours : CalldoradoUtils.parseHoursSchedule(config.getReOptinNotificationConditions())) {
							//scheduling notifications by the hours set
							for (int days : CalldoradoUtils.parseDaysSchedule(config.getReOptinNotificationConditions())) {
								Calendar calendar = Calendar.getInstance();
								calendar.add(Calendar.DATE, days); // set days
								calendar.set(Calendar.HOUR_OF_DAY, hours); // set hours
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.SECOND, 0);
								int id = (days * 11);
								scheduleReoptinNotification(ctx, id, calendar.getTimeInMillis());

								Logger.info(TAG, "scheduleReoptinNotification id = " + id + " when = " + calendar.getTime().toString());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Uses the same segment search as getDelay, for "limit"; the sign is dropped, so "limit=-3"
	 * gives 3, and a missing or bad value gives 0, which adds no slots.
	 */
	private static int getLimit(String notificationDefaultSettings) {
		try {
			String[] notificationDefaultServerSettingsArr = notificationDefaultSettings.split(";");
			for (String tempString : notificationDefaultServerSettingsArr) {
				if (tempString.contains("limit")) {
					return Math.abs(Integer.parseInt(tempString.split("=")[1]));
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return 0;
	}


	/**
	 * Fills an empty list with placeholder slots. With limit 3 the result is
	 * "none:0,none:0,none:0". An empty string still splits into one element, so an empty list is
	 * filled from 0 and its first slot gets no leading comma.
	 */
	public static void initAftercallNotificationList(ClientConfig config) {
		int limit = getLimit(config.getAftercallNotificationsSetup());
		String aftercallNotificationsList = config.getAftercallNotificationsList();
		String[] list = aftercallNotificationsList.split(",");
		if (aftercallNotificationsList.isEmpty() || list.length < limit) {
			// Existing entries are kept and only the shortfall is appended, so "missed:120" with
			// limit 3 becomes "missed:120,none:0,none:0". A list already at or above the limit is
			// left as it is, so lowering the limit never removes slots.
			for (int i = aftercallNotificationsList.isEmpty() ? 0 : list.length; i < limit; i++) {
				if (i == 0) {
					aftercallNotificationsList = aftercallNotificationsList.concat("none:0");
				} else {
					aftercallNotificationsList = aftercallNotificationsList.concat(",").concat("none:0");
				}
			}

			config.setAftercallNotificationsList(aftercallNotificationsList);
			Logger.info(TAG, "initAftercallNotificationList = " + String.valueOf(aftercallNotificationsList));
		}
	}

	/**
	 * Sends the call details to CallReminderNotificationReceiver through a one-shot alarm. The
	 * slot index is also the request code, so reusing a slot replaces that slot's pending alarm.
	 */
	public static void scheduleAftercallNotification(Context ctx, Search search, Bundle extras) {
		try {
			ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();
			initAftercallNotificationList(config);
			int delay = getDelay(config.getAftercallNotificationsSetup());
			Calendar calendar;
			long when;
			// Instant mode fires now; otherwise the alarm is set for now plus the delay, so 30 at
			// 10:00 gives 10:30. A delay of -1 still blocks instant notifications at the check
			// below.
			if ( config.isNotificationInstant() ) {
				// schedule notification instantly
				calendar = Calendar.getInstance();
				int instantDelay = 0;
				calendar.add(Calendar.MILLISECOND, instantDelay);
				when = calendar.getTimeInMillis();
			} else
			{
				calendar = Calendar.getInstance();
				calendar.add(Calendar.MINUTE, delay); // set delay minutes
				when = calendar.getTimeInMillis();
			}

			int type = extras.getInt("screen_type");
			boolean shouldShow = isTypeEnabled(config.getAftercallNotificationsSetup(), type);
			// The new entry is written to the config before the alarm manager, delay and type
			// checks, so those checks stop only the alarm. A missing screen_type reads as 0 and
			// maps to "last".
			int id = (reserveAftercallSlot(ctx, type, String.valueOf(extras.getLong("aftercallTime"))));
			if (id < 0) {
				Logger.error(TAG, "Notification not scheduled -> no slot available for type = " + type);
				return;
			}
			Intent intent = new Intent(ctx, CallReminderNotificationReceiver.class);
			intent.putExtra("screen_type", type);
			intent.putExtra("notificationId", id);
			intent.putExtra("search", Search.toJson(search).toString());
			intent.putExtra("screenName", extras.getString("screenName"));
			intent.putExtra("aftercallTime", extras.getLong("aftercallTime"));
			intent.putExtra("callDuration", extras.getLong("callDuration"));
			intent.putExtra("phoneNumber", extras.getString("phoneNumber"));
			intent.putExtra("contactViewName", extras.getString("contactViewName"));
			intent.putExtra("isIncoming", extras.getBoolean("isIncoming"));
			intent.putExtra("completedCall", extras.getBoolean("completedCall"));
			intent.setAction("com.calldorado.android.intent.NOTIFICATION_SHOW");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null || delay < 0 || !shouldShow) {
				Logger.error(TAG, "Notification not scheduled -> alarmManager = " + alarmManager + " delay = " + delay + " typeEnabled = " + shouldShow);
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
			}

			Logger.debug(TAG, "callDuration " + extras.getLong("callDuration"));
			Logger.debug(TAG, "screenType " + type + " " + extras.getString("screenName"));
			Logger.debug(TAG, "aftercallTime " + new Date(extras.getLong("aftercallTime")).toString());
			Logger.debug(TAG, "scheduleAfterCallNotification id = " + String.valueOf(id));
			Logger.debug(TAG, "isCompleted: " + extras.getBoolean("completedCall"));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Returns true when a ';' segment containing "types" also contains the call type text, so
	 * "types=missed,redial" enables screen types 3 and 4 but not "last". Null settings or no such
	 * segment give false.
	 */
	private static boolean isTypeEnabled(String notificationDefaultSettings, int screen_type) {
		try {
			String[] notificationDefaultServerSettingsArr = notificationDefaultSettings.split(";");
			String callType = screenTypeToCallType(screen_type);
			for (String tempString : notificationDefaultServerSettingsArr) {
				if (tempString.contains("types")) {
					if (tempString.contains(callType)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Keeps the order and count of entries, so "none:0,missed:5" with index 1 and "last:9" becomes
	 * "none:0,last:9". An index outside the list, such as -1, changes nothing but the list is
	 * still saved.
	 */
	public static void updateNotificationList(Context context, String element, int index) {
		try {
			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			String aftercallNotificationsList = config.getAftercallNotificationsList();
			String[] list = aftercallNotificationsList.split(",");

			List<String> elementList = new ArrayList<>();
			for (int i = 0; i < list.length; i++) {
				if (i == index) {
					elementList.add(element);
				} else {
					elementList.add(list[i]);
				}
			}

			String intermediateList = "";
			for (int i = 0; i < elementList.size(); i++) {
				if (i == 0) {
					intermediateList = intermediateList.concat(elementList.get(i));
				} else {
					intermediateList = intermediateList.concat(",").concat(elementList.get(i));
				}
			}

			aftercallNotificationsList = intermediateList;

			config.setAftercallNotificationsList(aftercallNotificationsList);
			Logger.info(TAG, "updateNotificationList = " + String.valueOf(aftercallNotificationsList));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Takes the first exact "none:0" slot, otherwise the slot findLeastPriorityIndex picks, and
	 * stores "callType:aftercallTime" there. Returns -1 when no slot qualifies, and the list is
	 * then unchanged, or when an exception comes before a slot is chosen.
	 */
	private static int reserveAftercallSlot(Context context, int screenType, String aftercallTime) {
		int notificationId = -1;
		try {
			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			String aftercallNotificationsList = config.getAftercallNotificationsList();
			String[] list = aftercallNotificationsList.split(",");

			String callType = screenTypeToCallType(screenType);

			List<String> elementList = new ArrayList<>();
			for (int i = 0; i < list.length; i++) {
				elementList.add(list[i]);
			}
			if (elementList.contains("none:0")) {
				// take the first none:0 value from elementList and save its index as notification id
				notificationId = elementList.indexOf("none:0");
			} else {
				// notification id set by priority
				notificationId = findLeastPriorityIndex(list, callType);
			}

			Logger.info(TAG, "notificationId with less priority = " + String.valueOf(notificationId));

			// update notificationList with new element
			updateNotificationList(context, callType.concat(":").concat(aftercallTime), notificationId);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return (1 * notificationId);
	}

	// return the index with less priority (the lower the number the less priority number has)
	private static int findLeastPriorityIndex(String[] notificationList, String callType) {
		// Fills parallel type and time lists by position and copies the times into an array sorted
		// oldest first; an entry without ':' or a numeric time throws.
		List<String> stringList = new ArrayList<>();
		List<Long> longList = new ArrayList<>();
		long[] longArr = new long[notificationList.length];

		for (int i = 0; i < notificationList.length; i++) {
			String[] temp = notificationList[i].split(":");
			stringList.add(temp[0]);
			longList.add(Long.valueOf(temp[1]));
			longArr[i] = Long.valueOf(temp[1]);
		}
		Arrays.sort(longArr);

		int notificationId = -1;
		// 3 tiers
		// flow must stop when notificationId is set, take the first occurrence
		switch (callType) {
			// A missed call may evict a last, then a redial, then a missed entry; a redial may
			// evict a last or a redial; a last call may evict only another last. With a redial,
			// "missed:100,last:300,last:200" evicts index 2.
			case "missed":
				if (stringList.contains("last")) { // tier 1
					notificationId = indexOfCallType("last", longArr, longList, stringList);
				} else if (stringList.contains("redial")) { // tier 2
					notificationId = indexOfCallType("redial", longArr, longList, stringList);
				} else if (stringList.contains("missed")) { // tier 3
					notificationId = indexOfCallType("missed", longArr, longList, stringList);
				}
				break;
			case "redial":
				if (stringList.contains("last")) { // tier 1
					notificationId = indexOfCallType("last", longArr, longList, stringList);
				} else if (stringList.contains("redial")) { // tier 2
					notificationId = indexOfCallType("redial", longArr, longList, stringList);
				}
				break;
			case "last":
				if (stringList.contains("last")) { // tier 1
					notificationId = indexOfCallType("last", longArr, longList, stringList);
				}
				break;
		}
		return notificationId;
	}

	/**
	 * Walks the times oldest first and maps each back to its position with indexOf; equal times
	 * resolve to the earliest position holding that value.
	 */
	private static int indexOfCallType(String callType, long[] array, List<Long> longList, List<String> stringList) {
		for (int i = 0; i < array.length; i++) {
			int indexToSet = longList.indexOf(array[i]);
			if (callType.equals(stringList.get(indexToSet))) {
				return indexToSet;
			}
		}
		return -1;
	}

	// screen type 3 is a missed call, 4 a redial, anything else the last call
	private static String screenTypeToCallType(int screenType) {
		if (screenType == 3) {
			return "missed";
		}
		if (screenType == 4) {
			return "redial";
		}
		return "last";
	}
}
