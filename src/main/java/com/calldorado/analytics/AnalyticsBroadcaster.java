/*
 * Fans analytics signals out as explicit broadcasts to every receiver the package manager matches
 * for a fixed action: page impressions, scrape timings, ad fill results, waterfall log lines and
 * exceptions, and ad impression times. Each static method builds one Intent for its action and
 * queries the matching receivers. It then reuses that Intent for each receiver, pointing its
 * component at that receiver and attaching the payload before sending. When no receiver matches,
 * the loop body never runs and nothing is sent. Every method catches any exception and only prints
 * its stack trace, so callers never learn of a failure.
 */
package com.calldorado.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsBroadcaster {
	/**
	 * Tag for the debug lines below; broadcastScrap writes none.
	 */
	private static final String TAG = "Utq";

	/**
	 * Carries no extras, so receivers learn only that a page impression happened.
	 */
	public static void broadcastPageImpression(Context context) {
		try {
			Intent intent = new Intent("com.cdo.page.impression");
			// Flags of 0 ask for every receiver declared for this action; the list may hold
			// receivers from several packages, and its size sets how many sends happen.
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				// Setting a component makes the broadcast explicit, so each send reaches only that
				// receiver; the same Intent object is retargeted on the next pass.
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
				Logger.debug(TAG, "broadcastPageImpression");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// A failure mid-loop ends here, after earlier receivers were already sent to; later
			// receivers get nothing.
			e.printStackTrace();
		}
	}

	public static void broadcastScrap(Context context, ArrayList<String> error, long scraptime, long sourcetime, long completetime) {
		try {
			Intent intent = new Intent("com.cdo.rapporting.scrap");
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
				// The extras are put again on each pass with the same values, so every receiver
				// gets an identical error list and the three times unchanged.
				intent.putStringArrayListExtra("error", error);
				intent.putExtra("sourcetime", sourcetime);
				intent.putExtra("scraptime", scraptime);
				intent.putExtra("completetime", completetime);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastAdFill(Context context, AdResultSet adResultSet, boolean reborn) {
		try {
			Intent intent = new Intent("com.cdo.ad.impression");

			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));

				// If adResultSet or its profile model is null, the NullPointerException is caught
				// below and no broadcast goes out for this or any later receiver.
				intent.putExtra("fill", adResultSet.isFillSuccess());
				intent.putExtra("provider", adResultSet.getProfileModel().getProvider());
				intent.putExtra("reborn", reborn);

				Logger.debug(TAG, "broadCastAdFill fill=" + adResultSet.isFillSuccess() + ", provider=" + adResultSet.getProfileModel().getProvider() + ", reborn=" + reborn);

				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastDfpWaterfallLog(Context context, String classTag, String methodTag, String message) {
		try {
			Intent intent = new Intent("com.cdo.rapporting.waterfall_dfp_logs");
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));

				intent.putExtra("classTag", classTag);
				intent.putExtra("methodTag", methodTag);
				intent.putExtra("message", message);
				// All three waterfall methods log under the label broadCastWaterfallChainStatus,
				// so only the action string tells them apart.
				Logger.debug(TAG, "broadCastWaterfallChainStatus" + " classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);

				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastFacebookWaterfallLog(Context context, String classTag, String methodTag, String message) {
		try {
			// Uses the same payload keys as broadcastDfpWaterfallLog; receivers tell the source
			// apart only by this action.
			Intent intent = new Intent("com.cdo.rapporting.waterfall_facebook_logs");
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));

				intent.putExtra("classTag", classTag);
				intent.putExtra("methodTag", methodTag);
				intent.putExtra("message", message);
				Logger.debug(TAG, "broadCastWaterfallChainStatus" + " classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);

				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastWaterfallException(Context context, String classTag, String methodTag, String exception) {
		try {
			Intent intent = new Intent("com.cdo.rapporting.waterfall_exceptions");
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));

				intent.putExtra("classTag", classTag);
				intent.putExtra("methodTag", methodTag);
				// The exception travels as a plain string under the key exception, where the log
				// methods use message.
				intent.putExtra("exception", exception);
				Logger.debug(TAG, "broadCastWaterfallChainStatus" + " classTag=" + classTag + ", methodTag=" + methodTag + ", exception=" + exception);

				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastAdImpressionTime(Context context, String time) {
		try {
			Intent intent = new Intent("com.cdo.ad.impression_time");
			List<ResolveInfo> activities = context.getPackageManager().queryBroadcastReceivers(intent, 0);
			for (ResolveInfo info : activities) {
				intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
				// The time string is passed through as given, with no parsing or format check.
				intent.putExtra("time", time);
				Logger.debug(TAG, "broadCastAdImpressionTime" + " time=" + time);

				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
