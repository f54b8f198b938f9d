/*
 * Every entry point goes through enqueue with one job id, so the JobIntentService worker handles
 * storing, dispatching and the daily report one intent at a time. An event intent becomes one
 * database row per event name, stamped with the SDK version. Dispatch then reads a capped batch,
 * posts it, and passes the batch and its outcome to StatsTracker.handleDispatchResult, again and
 * again.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The stats queue: events reported through StatsReceiver are stored in stats.db, and on dispatch
 * (daily alarm, Wi-Fi, boot, charging) they go to the stats server in batches of one SDK version.
 * A batch that the server accepts is deleted; any other answer keeps it for the next dispatch.
 */
public class StatsCommunicationService extends JobIntentService {

	private static final String TAG = StatsCommunicationService.class.getSimpleName();
	private static final int JOB_ID = 1001;
	static final String ACTION_EVENT = "com.calldorado.stats.action.EVENT";
	static final String ACTION_DISPATCH = "com.calldorado.stats.action.DISPATCH";
	static final String ACTION_DAILY = "com.calldorado.stats.action.DAILY";
	/**
	 * Caps for one batch, passed to getEvents: one in bytes, one as an event count.
	 */
	private static final long BATCH_BYTES = 50000L;
	private static final int BATCH_EVENTS = 500;

	public static void enqueueEvent(Context context, Intent intent) {
		// Both event methods only set the action on the caller's intent; storeEvents reads the
		// single extra and the array extra alike, so either kind of intent works through either
		// method.
		enqueue(context, intent.setAction(ACTION_EVENT));
	}

	public static void enqueueEventArray(Context context, Intent intent) {
		enqueue(context, intent.setAction(ACTION_EVENT));
	}

	public static void dispatchEvents(Context context) {
		enqueue(context, new Intent(context, StatsCommunicationService.class).setAction(ACTION_DISPATCH));
	}

	public static void processPendingEvents(Context context) {
		dispatchEvents(context);
	}

	public static void sendStats(Context context) {
		dispatchEvents(context);
	}

	public static void handleDailyReport(Context context) {
		enqueue(context, new Intent(context, StatsCommunicationService.class).setAction(ACTION_DAILY));
	}

	private static void enqueue(Context context, Intent intent) {
		enqueueWork(context, StatsCommunicationService.class, JOB_ID, intent);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		String action = intent.getAction();
		// An intent with no action, or any other action, does nothing; calling equals on the
		// constant keeps a null action from throwing.
		if (ACTION_EVENT.equals(action)) {
			storeEvents(intent);
		} else if (ACTION_DISPATCH.equals(action)) {
			dispatch();
		} else if (ACTION_DAILY.equals(action)) {
			StatsTracker.trackDailyActiveUsers(this);
			StatsTracker.trackDailyInactiveUsers(this);
			StatsTracker.trackMonthlyActiveUsers(this);
			StatsTracker.trackMonthlyInactiveUsers(this);
			dispatch();
		}
	}

	private void storeEvents(Intent intent) {
		// A missing timestamp means now; all events in one intent share this timestamp and ad
		// unit.
		long timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());
		String adUnit = intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
		ArrayList<String> events = new ArrayList<String>();
		String event = intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string");
		// The single event goes first, then the array; an intent with neither stores nothing.
		if (event != null) {
			events.add(event);
		}
		ArrayList<String> array = intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array");
		if (array != null) {
			events.addAll(array);
		}
		for (String name : events) {
			long rowId = StatsDatabaseHelper.getInstance(this)
					.insertEvent(new StatModel(name, timestamp, adUnit, CalldoradoApplication.getSdkVersion()));
			Logger.debug(TAG, "Stored stat " + name + " as row " + rowId);
		}
	}

	/**
	 * Sends batches until the table is empty or a batch is refused.
	 */
	void dispatch() {
		// After a success the loop ends only when getEvents comes back empty, so each handled
		// batch has to be out of the table before the next read, or it is sent again.
		while (true) {
			EventBatch batch = StatsDatabaseHelper.getInstance(this).getEvents(BATCH_BYTES, BATCH_EVENTS);
			if (batch == null || batch.isEmpty()) {
				return;
			}
			boolean sent = send(batch);
			// The outcome goes into handleDispatchResult on the batch itself: SECOND after a 200,
			// FIRST otherwise.
			batch.setSessionNumber(sent ? EventBatch.DispatchStatus.SECOND : EventBatch.DispatchStatus.FIRST);
			StatsTracker.handleDispatchResult(this, batch);
			if (!sent) {
				return;
			}
		}
	}

	/**
	 * One POST of the request string and one event string per line. True when the server answers
	 * 200.
	 */
	private boolean send(EventBatch batch) {
		HttpURLConnection connection = null;
		try {
			// The body is the request string, then a newline and one event string per event; two
			// events add two lines after it.
			StringBuilder body = new StringBuilder(StatsTracker.buildRequestString(this, batch));
			for (StatModel model : batch) {
				body.append('\n').append(StatsTracker.buildEventString(model.getEvent(), model.getTimestamp(), model.getAdUnit()));
			}
			String url = CalldoradoApplication.getInstance(this).getClientConfig().getStatsUrl();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			int code = connection.getResponseCode();
			// Below 400 the answer is read from the input stream, otherwise from the error stream,
			// which can be null, hence the null check.
			try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				while (in != null && in.read() != -1) {
					// drain the answer so the connection can be reused
				}
			}
			Logger.info(TAG, "Stats server answered " + code + " for " + batch.size() + " events");
			// Only exactly 200 counts as accepted, so a 204 or any other 2xx leaves the batch
			// queued.
			return code == HttpURLConnection.HTTP_OK;
		} catch (Throwable t) {
			Logger.warn(TAG, "Stats dispatch failed: " + t);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
