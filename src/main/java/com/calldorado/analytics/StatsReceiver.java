/*
 * Turns app events into Intents aimed at StatsCommunicationService and hands them to its enqueue
 * methods, and triggers its dispatch on boot, charge and daily-alarm signals. Single events go
 * under the event_string extra through enqueueEvent, and lists go under the event_array extra
 * through enqueueEventArray. Each Intent carries PARAM_EXTRA_EVENT_TIMESTAMP, normally the current
 * time. Some methods first check feature toggles built from the client config's log level string,
 * or a shared preference, and drop the event when the check fails.
 */
package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.FeatureToggles;
import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receiver for stat events. It directs stat events to the
 * StatsCommunicationService class.
 * Accepts events in string and array-of-strings format.
 *
 */
public class StatsReceiver extends BroadcastReceiver {

	/**
	 * The timestamp records when this method ran; sendEvent, reportEvent and reportSimpleEvent
	 * build identical Intents.
	 */
	public static void sendEvent(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	/**
	 * Unlike sendEvent, the caller supplies the timestamp, so an ad shown earlier is logged with
	 * its own time.
	 */
	public static void reportAdShown(Context context, long timestamp) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "AdShown");
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", timestamp);

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportEvent(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportActivityShown(Context context, long timestamp) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ActivityShown");
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", timestamp);

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportSimpleEvent(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	/**
	 * Joins the two parts with an underscore: event ad_loaded with detail banner gives
	 * ad_loaded_banner.
	 */
	public static void reportEventWithDetail(Context context, String eventString, String detailString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString + "_" + detailString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	/**
	 * Sends ps_ringing_call only when the phonestate toggle is on; the three ps_ methods after it
	 * use the same gate with their own event names.
	 */
	public static void reportRingingCall(Context context) {

		FeatureToggles f = null;
		// Each link is checked for null before the next call, so a missing context, app instance,
		// config or log level string leaves f null and the event is dropped with an info log
		// instead of throwing.
		if (context != null && CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getClientConfig() != null && CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString() != null)
		{
			f = new FeatureToggles(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString());
		}
		if (f != null && f.isEnabled("phonestate")) {
			Intent intent = new Intent(context, StatsCommunicationService.class);

			intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ps_ringing_call");
			intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

			StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
					intent);
		} else {
			Logger.info("com.calldorado.StatsReceiver", "Logging disabled for - phonestate");
		}
	}

	public static void reportStartActivityCall(Context context) {

		FeatureToggles f = null;
		if (context != null && CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getClientConfig() != null && CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString() != null)
		{
			f = new FeatureToggles(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString());
		}
		if (f != null && f.isEnabled("phonestate")) {
			Intent intent = new Intent(context, StatsCommunicationService.class);

			intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ps_start_activity_call");
			intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

			StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
					intent);
		} else {
			Logger.info("com.calldorado.StatsReceiver", "Logging disabled for - phonestate");
		}
	}

	public static void reportIdleEndCall(Context context) {

		FeatureToggles f = null;
		if (context != null && CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getClientConfig() != null && CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString() != null)
		{
			f = new FeatureToggles(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString());
		}
		if (f != null && f.isEnabled("phonestate")) {
			Intent intent = new Intent(context, StatsCommunicationService.class);

			intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ps_idle_end_call");
			intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

			StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
					intent);
		} else {
			Logger.info("com.calldorado.StatsReceiver", "Logging disabled for - phonestate");
		}
	}

	public static void reportDontStartActivityCall(Context context) {
		FeatureToggles f = null;
		if (context != null && CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getClientConfig() != null && CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString() != null)
		{
			f = new FeatureToggles(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString());
		}

		if (f != null && f.isEnabled("phonestate")) {
			Intent intent = new Intent(context, StatsCommunicationService.class);

			intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ps_dont_start_activity_call");
			intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

			StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
					intent);
		} else {
			Logger.info("com.calldorado.StatsReceiver", "Logging disabled for - phonestate");
		}
	}

	public static void reportEventIfEnabled(Context context, String eventString, String detailString) {
		// Returns early on a null context. A null or empty detailString skips the toggle check, so
		// the event is sent; with detail phonestate and that toggle off, it logs and drops. The
		// detail only gates and is not added to the event name.
		if (context == null || (!TextUtils.isEmpty(detailString) && !new FeatureToggles(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevelString()).isEnabled(detailString))) {
			Logger.info("com.calldorado.StatsReceiver", "Logging disabled for - " + detailString);
			return;
		}

		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportReengagementShown(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		// The caller's string becomes a suffix: promo gives reengagement_shown_promo; the clicked
		// and ad_click methods below follow the same pattern.
		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "reengagement_shown_" + eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportReengagementClicked(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "reengagement_clicked_" + eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportAdClick(Context context, String eventString) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ad_click_" + eventString);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void reportWicEvent(Context context, String eventString) {
		// Defaults to true when the preference was never written.
		boolean genesisEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enableWicStats", true);
		// Traces: with the preference on, wic_a_shown contains wic_a and is dropped,
		// wic_a_search_during_ring is sent as a listed exception, and wic_b_shown is sent; with it
		// off, every event is sent. With the preference on, a null eventString throws here.
		if (!genesisEnabled || eventString.equals("wic_a_search_during_call") || eventString.equals("wic_a_search_during_ring") || !eventString.contains("wic_a")) {
			Intent intent = new Intent(context, StatsCommunicationService.class);

			intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventString);
			intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

			StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
					intent);
		}
	}

	public static void reportAdUnitEvent(Context context, String eventName, String adUnitId) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_string", eventName);
		// The ad unit id goes in its own extra rather than being joined to the event name.
		intent.putExtra("PARAM_EXTRA_AD_UNIT_ID_STRING", adUnitId);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEvent(context.getApplicationContext(),
				intent);
	}

	public static void sendEventList(Context context, ArrayList<String> eventStrings) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		// One timestamp covers the whole list; the ArrayList is stored through the Serializable
		// overload of putExtra.
		intent.putExtra("com.calldorado.stats.receiver.extra.event_array", eventStrings);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEventArray(context.getApplicationContext(),
				intent);
	}

	// Sends a single event in array form
	public static void reportEventAsList(Context context, String eventString) {
		// Wraps the single event so it takes the array path through enqueueEventArray instead of
		// enqueueEvent.
		ArrayList<String> eventStrings = new ArrayList<>();
		eventStrings.add(eventString);
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_array", eventStrings);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEventArray(context.getApplicationContext(),
				intent);
	}

    public static void reportDailyActiveUser(Context context) {
        // Read before the overwrite below, so the comparison sees the previous report time; a
        // stored 0 falls in 1970, which makes that call count as a new day.
        long timestampLast = CalldoradoApplication.getInstance(context).getClientConfig().getLastDailyReportTime();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(timestampLast);

        Calendar current = Calendar.getInstance();
        // The new time is saved on every call, even when the daily event is not fired.
        CalldoradoApplication.getInstance(context).getClientConfig().setLastDailyReportTime(current.getTimeInMillis());

        // The year and day of year are compared. A last report at 23:50 on the 4th and a call at 00:10
        // on the 5th log the event, while two calls on the same day log it once.
        if (!(current.get(Calendar.YEAR) == last.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR))) {
            CalldoradoUtils.sendFirebaseEvent(context, "active_users_cdo", CalldoradoUtils.EventType.firebase, "active_users_reported_once_a_day");
        }
        // Runs on every call, whether or not the daily event fired.
        StatsCommunicationService.handleDailyReport(context.getApplicationContext());
    }

	public static void dispatchPendingEvents(Context context) {
		StatsCommunicationService.processPendingEvents(context.getApplicationContext());
	}

	/**
	 * Builds the same Intent as sendEventList.
	 */
	public static void dispatchEventList(Context context, ArrayList<String> eventStrings) {
		Intent intent = new Intent(context, StatsCommunicationService.class);

		intent.putExtra("com.calldorado.stats.receiver.extra.event_array", eventStrings);
		intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());

		StatsCommunicationService.enqueueEventArray(context.getApplicationContext(),
				intent);
	}

	/**
	 * Boot and charge both trigger an immediate dispatch of queued events.
	 */
	public static void onSystemBooted(Context context) {
		Logger.info("com.calldorado.StatsReceiver", "ACTION_SYSTEM_BOOTED. Dispatching stat events");
		StatsCommunicationService.dispatchEvents(context.getApplicationContext());
	}

	public static void onSystemCharge(Context context) {
		Logger.info("com.calldorado.StatsReceiver", "ACTION_SYSTEM_CHARGE. Dispatching stat events");
		StatsCommunicationService.dispatchEvents(context.getApplicationContext());
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Intents without an action are logged and ignored; a switch on a null string would throw
		// a NullPointerException.
		if(intent.getAction() == null) {
			Logger.warn("com.calldorado.StatsReceiver","Stat action is null");
			return;
		}

		switch (intent.getAction()) {

			case "ACTION_DAILY_ALARM":
				Logger.info("com.calldorado.StatsReceiver", "ACTION_DAILY_ALARM. Dispatching stat events");
				// Only this action does anything, and unlike the static helpers it passes the
				// receiver's context as given rather than the application context.
				StatsCommunicationService.dispatchEvents(context);
				break;
		default:
			break;
		}
	}
}
