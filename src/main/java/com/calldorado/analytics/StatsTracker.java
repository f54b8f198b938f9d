/*
 * Records and schedules usage statistics for the SDK and formats the key-value text sent with
 * them. The daily and monthly tracking methods each compare a stored timestamp slot with the
 * current date, insert a StatModel row through StatsDatabaseHelper when the period has changed,
 * and move the slot forward only after a successful insert. buildRequestString and
 * buildEventString produce "key=value;" text that describes the device and each event, and
 * handleDispatchResult deletes a batch from the database once its status shows it was sent.
 * scheduleDailyStats sets a repeating broadcast to StatsReceiver, and trackPartnerInit keeps its
 * own once-a-day markers in a separate preferences file.
 */
package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import java.util.Calendar;
import java.util.Locale;

public class StatsTracker {

	/**
	 * Byte table read by decodeString; the static block fills it before any method of the class
	 * can run.
	 */
	private static byte[] encodedBytes;
	private static int decodeKey;

	static {
		initEncodedData();
	}

	private static final String logTag = StatsTracker.class.getSimpleName();

	/**
	 * Build formated send values without events.
	 */
	public static String buildRequestString(Context context, EventBatch batch) {
		// Every throwable, checked or not, reaches the outer catch, which rethrows it unchanged
		// through sneakyThrow so the method needs no throws clause.
		try {
			CalldoradoApplication app = CalldoradoApplication
					.getInstance(context.getApplicationContext());
			ClientConfig cc = CalldoradoApplication.getInstance(context.getApplicationContext())
					.getClientConfig();
			String appIdString;
			try {
				// The class name and method name used below are built by decodeString from bytes
				// in encodedBytes; the method is looked up with no parameters and invoked on the
				// context, and its String result becomes the package value.
				byte classKey = encodedBytes[38];
				Class<?> reflectedClass = Class
						.forName(decodeString(classKey, (byte) (classKey - 1),
								encodedBytes[38]));
				byte methodKey = (byte) (decodeKey & 1);
				byte methodOffset = (byte) -encodedBytes[4];
				appIdString = (String) reflectedClass.getMethod(
						decodeString(methodKey, methodOffset,
								(byte) (methodOffset & 3)),
						(Class<?>[]) null).invoke(context, (Object[]) null);
			} catch (Throwable t) {
				// An exception thrown inside the invoked method arrives wrapped, so its cause is
				// rethrown to surface the real error; failures such as a missing class usually
				// have no cause and are rethrown as they are.
				Throwable e = t.getCause();
				if (e != null) {
					throw e;
				} else {
					throw t;
				}
			}

			String networkCountry = getNetworkCountry(context.getApplicationContext());

			// Get version from first event or the client
			String versionString = "";
			// The version of the batch's first event is used, so a batch recorded under an older
			// SDK version reports that version; an empty or null batch falls back to the current
			// SDK version.
			if (batch != null && !batch.isEmpty()) {
				versionString = batch.get(0).getCdoVersion();
			} else {
				versionString = CalldoradoApplication.getSdkVersion();
			}

			String clidString = cc.getCfgGuid();
			String apidString = cc.getApid();

			// Pairs are appended in a fixed order, each ending in ';'; a null value is
			// concatenated as the text "null", for example "apid=null;".
			String buildString = "";
			buildString += ("package" + "=" + appIdString + ";");
			buildString += ("adid" + "=" + app.getAdvertisingId(context) + ";");
			buildString += ("clid" + "=" + clidString + ";");
			buildString += ("country" + "=" + networkCountry + ";");
			buildString += ("version" + "=" + versionString + ";");
			buildString += ("apid" + "=" + apidString + ";");

			return buildString;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Acts on the dispatch status of a batch.
	 */
	public static void handleDispatchResult(Context context,
			EventBatch batch) {
		// A null or empty batch only logs a warning; nothing is deleted.
		if (batch != null && !batch.isEmpty()) {
			int status = batch.getSessionNumber();
			// Only a batch whose status is SECOND is deleted; a FIRST batch stays in the database
			// and is picked up by a later dispatch.
			if (status == EventBatch.DispatchStatus.SECOND) {
				Logger.debug(
						logTag,
						"Completed " + batch.size()
								+ " events in string dispatch");
				StatsDatabaseHelper dbh = StatsDatabaseHelper
						.getInstance(context);
				dbh.deleteEvents(batch);
			} else if (status == EventBatch.DispatchStatus.FIRST) {
				Logger.debug(
						logTag,
						"Error did not send stat batch. " + batch.size()
								+ " events stay in the database until nex batch");
			} else {
				Logger.warn(logTag, "No status on batch");
			}
		} else {
			Logger.warn(logTag,
					"statBatchList = null or empty in handleServiceDispatchCompletedCall");
		}
	}

	public static void trackDailyActiveUsers(Context context) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar lastStatCalendar = Calendar.getInstance();

		// Slot 0 holds the last daily-active time; a stored 0 means it has never been recorded, so
		// the first call always inserts.
		long lastTimeMillis = StatsDatabaseHelper.getInstance(context)
				.getActiveUserTimestamp(0);
		lastStatCalendar.setTimeInMillis(lastTimeMillis);

		// Compares day of month and month, so last = 5 March and now = 6 March gives different
		// days and a new row.
		if (lastTimeMillis == 0
				|| lastStatCalendar.get(Calendar.DAY_OF_MONTH) != nowCalendar
						.get(Calendar.DAY_OF_MONTH)
				|| lastStatCalendar.get(Calendar.MONTH) != nowCalendar
						.get(Calendar.MONTH)) {

			String phoneStateValue = CalldoradoApplication.getInstance(context)
					.getPhoneStateValue();
			StatModel statModel = new StatModel("ActiveUsers",
					System.currentTimeMillis(), null, phoneStateValue);
			long statId = StatsDatabaseHelper.getInstance(context)
					.insertEvent(statModel);

			// insertEvent returns -1 on failure; the timestamp is left unchanged then, so the next
			// call tries again.
			if (statId != -1) {
				StatsDatabaseHelper.getInstance(context).setActiveUserTimestamp(
						0,
						nowCalendar.getTimeInMillis());
				Logger.info(logTag,
						"addDailyActiveUsersStat for rowID = " + statId);
			} else {
				Logger.error(logTag,
						"addDailyActiveUsersStat for rowID = " + statId);
			}
		}
	}

	public static void scheduleDailyStats(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

		ClientConfig c = CalldoradoApplication.getInstance(context).getClientConfig();

		// Alarm repeats every 1000ms * 60 * 60 * 24 = 1 day
		long alarmInterval = c.getStatsAlarmInterval();
		// A configured interval of 0 falls back to 1000 * 60 * 60 * 24 = 86,400,000 ms.
		if (alarmInterval == 0) {
			alarmInterval = 1000 * 60 * 60 * 24;
		}

		Intent intent = new Intent(context, StatsReceiver.class);
		intent.setAction("ACTION_DAILY_ALARM");
		// Fixed request code 1 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call,
		// so AlarmManager replaces the earlier alarm rather than adding another.
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
				1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		if (alarmMgr != null) {
			// The first trigger comes after the configured interval, while the repeat period is
			// always one day whatever the interval.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis
					+ alarmInterval, 1000 * 60 * 60 * 24, alarmPendingIntent);
			Logger.debug(logTag, "Stat alarm set/updated");
		} else {
			Logger.warn(logTag, "AlarmManager was null - postponing stats");
		}
	}

	public static void trackMonthlyInactiveUsers(Context context) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar lastStatCalendar = Calendar.getInstance();

		// Slot 3 holds the last monthly-inactive time; a month or year change, or a stored 0,
		// triggers a new row.
		long lastTimeMillis = StatsDatabaseHelper.getInstance(context)
				.getActiveUserTimestamp(3);
		lastStatCalendar.setTimeInMillis(lastTimeMillis);

		if (lastTimeMillis == 0
				|| lastStatCalendar.get(Calendar.MONTH) != nowCalendar
						.get(Calendar.MONTH)
				|| lastStatCalendar.get(Calendar.YEAR) != nowCalendar
						.get(Calendar.YEAR)) {

			String phoneStateValue = CalldoradoApplication.getInstance(context)
					.getPhoneStateValue();
			StatModel statModel = new StatModel("MonthlyInactiveUsers",
					System.currentTimeMillis(), null, phoneStateValue);
			long statId = StatsDatabaseHelper.getInstance(context)
					.insertEvent(statModel);

			if (statId != -1) {
				StatsDatabaseHelper.getInstance(context).setActiveUserTimestamp(
						3,
						nowCalendar.getTimeInMillis());
				Logger.info(logTag,
						"addMonthlyInactiveUsersStat for rowID = " + statId);
			} else {
				Logger.error(logTag,
						"addMonthlyInactiveUsersStat for rowID = " + statId);
			}
		}
	}

	/**
	 * Checks if the device has a connected WIFI or MOBILE network.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isWifiConnected = false;
		boolean isDataConnected = false;
		boolean isNetworkAvailable = false;
		// A null context skips the lookup and returns false.
		if (context != null) {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfos = conMgr.getAllNetworkInfo();

			int i = 0;
			// Type names are matched case-insensitively; one connected WIFI or MOBILE entry is
			// enough to return true.
			while (i < netInfos.length) {
				if (netInfos[i].getTypeName().equalsIgnoreCase("WIFI")) {
					if (netInfos[i].isConnected()) {
						isWifiConnected = true;
					}
				}
				if (netInfos[i].getTypeName().equalsIgnoreCase("MOBILE")) {
					if (netInfos[i].isConnected()) {
						isDataConnected = true;
					}
				}
				i++;
			}

			if (isWifiConnected || isDataConnected) {
				isNetworkAvailable = true;
			}
		}
		return isNetworkAvailable;
	}

	private static String getNetworkCountry(Context context) {
		String networkCountry = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				// Lowercasing with Locale.ENGLISH keeps the ISO code independent of device locale
				// rules.
				networkCountry = manager.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);
			}
		} catch (Exception e) {
		}
		return networkCountry;
	}

	public static void trackMonthlyActiveUsers(Context context) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar lastStatCalendar = Calendar.getInstance();

		// Slot 1 holds the last monthly-active time, with the same insert-then-advance rule as the
		// daily method.
		long lastTimeMillis = StatsDatabaseHelper.getInstance(context)
				.getActiveUserTimestamp(1);
		lastStatCalendar.setTimeInMillis(lastTimeMillis);

		if (lastTimeMillis == 0
				|| lastStatCalendar.get(Calendar.MONTH) != nowCalendar
						.get(Calendar.MONTH)
				|| lastStatCalendar.get(Calendar.YEAR) != nowCalendar
						.get(Calendar.YEAR)) {

			String phoneStateValue = CalldoradoApplication.getInstance(context)
					.getPhoneStateValue();
			StatModel statModel = new StatModel("MonthlyActiveUsers",
					System.currentTimeMillis(), null, phoneStateValue);
			long statId = StatsDatabaseHelper.getInstance(context)
					.insertEvent(statModel);

			if (statId != -1) {
				StatsDatabaseHelper.getInstance(context).setActiveUserTimestamp(
						1,
						nowCalendar.getTimeInMillis());
				Logger.info(logTag,
						"addMonthlyActiveUsersStat for rowID = " + statId);
			} else {
				Logger.error(logTag,
						"addMonthlyActiveUsersStat for rowID = " + statId);
			}
		}
	}

	public static String buildEventString(String action, long timestamp,
			String adunitid) {
		String eventString = "";

		Logger.debug(logTag,
				" Timestamp added before server transmit: " + timestamp);

		// For action "open", timestamp 1000 and a null ad unit the result is
		// "event=open;time=1000;adunitid=null;".
		eventString += ("event" + "=" + action + ";");
		eventString += ("time" + "=" + timestamp + ";");
		eventString += ("adunitid" + "=" + adunitid + ";");

		return eventString;
	}

	public static void trackPartnerInit(Context context, String action) {
		String thirdPartyString = "";
		SharedPreferences prefs = context
				.getSharedPreferences("third_party_prefs",
						Context.MODE_PRIVATE);
		Calendar now = Calendar.getInstance();
		Calendar lastCal = Calendar.getInstance();
		long last;

		// Each recognised action uses its own preference key in "third_party_prefs", so each
		// partner reports at most once per calendar day; any other action does nothing.
		switch (action) {
		case "p3":
			last = prefs.getLong("p3", 0);
			lastCal.setTimeInMillis(last);

			if (last == 0
					|| lastCal.get(Calendar.DAY_OF_MONTH) != now
							.get(Calendar.DAY_OF_MONTH)
					|| lastCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
				thirdPartyString = "p3";
				StatsReceiver.reportEventIfEnabled(context,
						"daily_init_data_partner_" + thirdPartyString, null);
				// commit writes synchronously, so the new marker is stored before the method
				// returns.
				prefs.edit().putLong("p3", now.getTimeInMillis()).commit();
			}
			break;
		case "tu":
			last = prefs.getLong("tu", 0);
			lastCal.setTimeInMillis(last);

			if (last == 0
					|| lastCal.get(Calendar.DAY_OF_MONTH) != now
							.get(Calendar.DAY_OF_MONTH)
					|| lastCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
				thirdPartyString = "tu";
				StatsReceiver.reportEventIfEnabled(context,
						"daily_init_data_partner_" + thirdPartyString, null);
				prefs.edit().putLong("tu", now.getTimeInMillis()).commit();
			}
			break;
		case "cu":
			last = prefs.getLong("cu", 0);
			lastCal.setTimeInMillis(last);

			if (last == 0
					|| lastCal.get(Calendar.DAY_OF_MONTH) != now
							.get(Calendar.DAY_OF_MONTH)
					|| lastCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
				thirdPartyString = "cu";
				StatsReceiver.reportEventIfEnabled(context,
						"daily_init_data_partner_" + thirdPartyString, null);
				prefs.edit().putLong("cu", now.getTimeInMillis()).commit();
			}
			break;
		default:
		}
	}

	public static void trackDailyInactiveUsers(Context context) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar lastStatCalendar = Calendar.getInstance();

		// Slot 2 holds the last daily-inactive time, checked by day of month and month like the
		// daily-active slot.
		long lastTimeMillis = StatsDatabaseHelper.getInstance(context)
				.getActiveUserTimestamp(2);
		lastStatCalendar.setTimeInMillis(lastTimeMillis);

		if (lastTimeMillis == 0
				|| lastStatCalendar.get(Calendar.DAY_OF_MONTH) != nowCalendar
						.get(Calendar.DAY_OF_MONTH)
				|| lastStatCalendar.get(Calendar.MONTH) != nowCalendar
						.get(Calendar.MONTH)) {

			String phoneStateValue = CalldoradoApplication.getInstance(context)
					.getPhoneStateValue();
			StatModel statModel = new StatModel("InactiveUsers",
					System.currentTimeMillis(), null, phoneStateValue);
			long statId = StatsDatabaseHelper.getInstance(context)
					.insertEvent(statModel);

			if (statId != -1) {
				StatsDatabaseHelper.getInstance(context).setActiveUserTimestamp(
						2,
						nowCalendar.getTimeInMillis());
				Logger.info(logTag,
						"addDailyInactiveUsersStat for rowID = " + statId);
			} else {
				Logger.error(logTag,
						"addDailyInactiveUsersStat for rowID = " + statId);
			}
		}
	}

  /**
   * Decodes an obfuscated string from encodedBytes.
   */
  private static String decodeString(int lengthIndex, byte offset, short start) {
    // The first output byte is start * 6 + 97; each following byte is the previous one minus
    // (data[index] + 8), with index starting at offset + 5 for the second byte.
    int index = offset + 4;
    byte[] data = encodedBytes;
    // Output length depends only on lengthIndex: 0 gives 23 bytes, 1 gives 23 - 9 = 14.
    int length = 23 - lengthIndex * 9;
    int value = start * 6 + 97;
    byte[] out = new byte[length];
    int last = length - 1;
    int pos = 0;
    if (data == null) {
      value = last + -index - 8;
    }
    while (true) {
      out[pos] = (byte) value;
      index++;
      int next = pos + 1;
      if (pos == last) {
        // With a high byte of 0 this constructor turns each byte into one char in the range 0 to
        // 255.
        return new String(out, 0);
      }
      value = value + -data[index] - 8;
      pos = next;
    }
  }

  private static void initEncodedData() {
    encodedBytes = new byte[]{55, (byte) 196, (byte) 150, 55, (byte) 235, 2, (byte) 234, (byte) 251, (byte) 254, (byte) 253, 46, (byte) 195, (byte) 236, (byte) 249, (byte) 242, 7, (byte) 239, (byte) 242, 62, (byte) 227, (byte) 204, (byte) 249, (byte) 242, 7, (byte) 229, (byte) 252, (byte) 250, (byte) 233, 28, (byte) 231, (byte) 246, (byte) 240, 2, (byte) 242, (byte) 250, 15, (byte) 229, (byte) 236, 0};
    decodeKey = 119;
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast is not checked at run time, so the original throwable is thrown
    // unwrapped; the RuntimeException return type only lets callers write "throw sneakyThrow(t)".
    throw (T) thrown;
  }
}
