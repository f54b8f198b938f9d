package com.calldorado.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.android.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id off the main thread (AdvertisingIdClient refuses the main thread) and
 * hands it to the callback on the main thread; null when it can't be read.
 */
public class AdvertisingIdTask {

	public interface Callback {
		void onResult(String advertisingId);
	}

	private final Context context;
	private final Callback callback;

	public AdvertisingIdTask(Context context, Callback callback) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.callback = callback;
	}

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = null;
				try {
					id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					Logger.warn("AdvertisingIdTask", "Advertising id unavailable: " + e);
				}
				final String result = id;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}).start();
	}
}
