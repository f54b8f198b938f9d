/*
 * Handles the SDK's own SEARCH and TRIGGER_SEND actions, and both end the chain; any other intent
 * is passed on. For SEARCH, handleIntent decrypts the number on the calling thread, runs the
 * blocking search on a new thread and posts the outcome to the main looper. search fetches the
 * server's JSON and stores the result before returning it.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.Search;
import com.calldorado.data.ServerAddressConfig;
import com.calldorado.manual_search.ManualSearchHandler;
import com.calldorado.util.Base64Encoder;
import com.calldorado.util.EncryptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import core.SearchCache;

/**
 * Chain link for the SDK's own requests: SEARCH (a manual search: the number is decrypted and
 * looked up on the search server, off the main thread) and TRIGGER_SEND (send what is queued).
 */
public class ReceiverLink extends ActionChainLink {

	public static final String TAG = ReceiverLink.class.getSimpleName();

	public ReceiverLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.calldorado.android.intent.SEARCH".equals(action)) {
			// The phone extra is Base64 text decrypted with the iv extra; the bytes become a
			// String in the platform default charset.
			final String number = new String(EncryptionUtil.decrypt(Base64Encoder.decode(intent.getStringExtra("phone")),
					intent.getByteArrayExtra("iv")));
			// Only the application context is captured by the worker thread.
			final Context appContext = context.getApplicationContext();
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Search search = search(appContext, number);
					main.post(new Runnable() {
						@Override
						public void run() {
							// Null covers a missing server, a non-200 answer and any exception
							// thrown inside search.
							if (search == null) {
								ManualSearchHandler.getInstance(appContext).notifySearchFailed("ERROR_SEARCH_FAILED");
							} else {
								ManualSearchHandler.getInstance(appContext).notifySearchFinished();
							}
						}
					});
				}
			}).start();
			return;
		}
		if ("com.calldorado.android.intent.TRIGGER_SEND".equals(action)) {
			// Queued stats events are sent; nothing after this link sees the intent.
			StatsReceiver.dispatchPendingEvents(context);
			return;
		}
		passOn(intent);
	}

	/**
	 * Looks the number up on the search server and stores the answer as the last search (config,
	 * search cache, call data). Null when there is no server or it can't be reached or read.
	 * Blocks: call it off the main thread.
	 */
	public static Search search(Context context, String number) {
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		ServerAddressConfig server = config.getServerAddress();
		// With no server URL nothing is requested and nothing is stored.
		if (server == null || server.getUrl() == null) {
			Logger.warn(TAG, "No search server set");
			return null;
		}
		HttpURLConnection connection = null;
		try {
			// The number is URL-encoded as UTF-8 into the phone query parameter of a plain GET.
			connection = (HttpURLConnection) new URL(server.getUrl() + "?phone=" + URLEncoder.encode(number, "UTF-8")).openConnection();
			// A timeout throws, so it ends in the catch and returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// getResponseCode sends the request; only a 200 answer is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.warn(TAG, "Search server answered " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			Search search = Search.fromJson(new JSONObject(out.toString("UTF-8")));
			// With ret 0 and no phone numbers, the items are cleared and the searched number
			// becomes the first number.
			if (search.getRet() == 0 && !Search.hasPhoneNumbers(search)) {
				search.resetItems();
				search.setFirstPhoneNumber(number);
			}
			// Reached only after parsing succeeded, so a failed request leaves the previous stored
			// result in place.
			config.setServerSearch(search);
			SearchCache.getInstance(context).store(number, Search.getCacheData(search));
			CalldoradoApplication.getInstance(context).getCallData().setLastSearchNumber(number);
			Logger.info(TAG, "Search result " + search);
			return search;
		} catch (Exception e) {
			Logger.warn(TAG, "Search failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the early non-200 return.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
