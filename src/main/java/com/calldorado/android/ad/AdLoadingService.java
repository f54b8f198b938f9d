/*
 * Runs ad loading as an Android service that can be both started and bound. Callers start it with
 * an action, which onStartCommand maps to a LoadTrigger. It starts a load when the application's
 * shared ad buffer has room, holds no-fill results, or a timer fired. A load creates an
 * AdZoneLoader with this service, which implements the AdLoadingListener callback
 * onAdLoadingFinished, and activeWaterfalls counts loads between loadAd and that callback. Each
 * result goes into the ad buffer, is broadcast locally, and in load-type 4 mode schedules the next
 * TIMER_INTENT alarm. Without network a NetworkPollTask is started instead; with consent, a
 * default-network callback records network events to storage for a bound listener.
 */
package com.calldorado.android.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.AdListener2;
import common.AdLoadingListener;
import common.EventQueue;
import common.NetworkEvent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.NetworkListener;
import com.calldorado.android.NetworkPollTask;
import com.calldorado.android.ad.AdResultSet.LoadTrigger;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.EventStorage;
import com.calldorado.android.ui.debugDialogItems.debugFragments.OverviewCalldoradoFragment;
import com.calldorado.util.CalldoradoUtils;

import java.util.UUID;

public class AdLoadingService extends Service implements AdLoadingListener, NetworkListener {
	public static final String LOG_TAG = "AdLoadingService";
	/**
	 * A single binder is returned from every onBind, so all bound clients reach this same instance
	 * through LocalBinder.getService.
	 */
	private final IBinder binder = new LocalBinder();

	private int retryCount = 2;
	private ClientConfig config;
	private AdLoadCallback finishListener;
	/**
	 * Starts as RECOVERED and is overwritten only by a recognized action. A start whose action is
	 * not in the mapping, such as END_CALL_INTENT, reuses the trigger of the previous start.
	 */
	private LoadTrigger loadTrigger = LoadTrigger.RECOVERED;
	/**
	 * Set in onCreate, which the platform runs before any onStartCommand, so the buffer reads in
	 * onStartCommand can rely on it.
	 */
	private CalldoradoApplication app;
	private int startId = 0;
	/**
	 * Counts loads started by loadAd whose onAdLoadingFinished has not arrived yet. For example,
	 * two loads started and one finished leaves 1.
	 */
	private int activeWaterfalls = 0;
	/**
	 * Network events, loaded lazily from EventStorage and written back in full after each append.
	 */
	private EventQueue adEvents;
	private AdListener2 listener;
	/**
	 * The current network poll is kept so a new poll can cancel the previous one before starting.
	 */
	private NetworkPollTask waterfallTask;
	/**
	 * Guards registerNetworkCallback against registering twice; onDestroy resets it together with
	 * networkCallback.
	 */
	private boolean networkCallbackSet = false;
	private ConnectivityManager.NetworkCallback networkCallback;


	/**
	 * Handed to bound clients so they can call setFinishListener, setListener, setDebugTime and
	 * getAdEvents on the running instance.
	 */
	public final class LocalBinder extends Binder {
		public AdLoadingService getService() {
			return AdLoadingService.this;
		}
	}

	/**
	 * Sends action as the intent action that onStartCommand maps to a LoadTrigger. startService
	 * can throw, for example when background starts are restricted on newer Android versions. The
	 * failure is then reported as a crash-report event and printed, and the load is not retried.
	 */
	public static void startAdLoading (Context context, String action) {
		Intent startIntent = new Intent(context, AdLoadingService.class);
		startIntent.setAction(action);

		try
		{
			context.startService(startIntent);
		} catch (Exception e)
		{
			CalldoradoUtils.sendFirebaseEvent( context, "service_start_error", CalldoradoUtils.EventType.crashlytics, "");
			e.printStackTrace();
		}
	}

	public static void startAdLoadingWithCallState(Context context, int callState, String action) {
		Intent startIntent = new Intent(context, AdLoadingService.class);
		startIntent.setAction(action);
		// The call state travels as an extra, but onStartCommand reads only the action.
		startIntent.putExtra("CALL_STATE",callState);

		try
		{
			context.startService(startIntent);
		} catch (Exception e)
		{
			CalldoradoUtils.sendFirebaseEvent( context, "service_start_error", CalldoradoUtils.EventType.crashlytics, "");
			e.printStackTrace();
		}
	}

	/**
	 * Runs on each start: picks the trigger, rereads the client config, and stops early for users
	 * who get no ads. It then registers the network callback when consent is given and decides
	 * whether to load. A null intent, as delivered on a sticky restart, keeps the previous
	 * trigger.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String action = null;
		if (intent != null && intent.getAction() != null) {
			action = intent.getAction();

			if ("REBOOT_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.REBOOT;
			} else if ("INIT_SDK_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.INIT_SDK;
			} else if ("UPGRADE_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.UPGRADE;
			} else if ("TIMER_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.TIMER;
			} else if ("START_CALL_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.CALL;
			} else if ("SEARCH_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.SEARCH;
			} else if (action == null || "SERVICE_RECOVERED_INTENT".equals(action)) {
				loadTrigger = LoadTrigger.RECOVERED;
			}
		}

		Logger.error(LOG_TAG, "onStartCommand - Start id=" + startId + ", action=" + action + ", flags=" + flags);
		this.startId = startId;

		// Reread on every start so changes to ad settings and load type apply to this start.
		config = CalldoradoApplication.getInstance(this).getClientConfig();
		if (!config.shouldShowAds()) {
			Logger.warn(LOG_TAG, "Not loading ads, user is premium");
			// Returns before any callback registration or load, and as not sticky, so the system
			// does not restart the service for this start.
			return START_NOT_STICKY;
		}

		if (config.hasMopubConsent()) {
			if (adEvents == null)
			{
				adEvents = EventStorage.loadEvents(this);
			}
			registerNetworkCallback();
		}


		// After a call ends, a full buffer is not topped up, even if it holds no-fill results.
		// Without network, a poll is started, and its restored callback calls loadAd.
		if("END_CALL_INTENT".equals(action)){
			if(CalldoradoUtils.isNetworkConnected(this)){
				// don't reload if buffer is full
				if(app.getAdBuffer().size() < app.getAdBuffer().getBufferTotalSize()){
					loadAd();
				} else {
					String message = "Skipping load from END_CALL_INTENT. \n currentAds=" + app.getAdBuffer().size()  +
							", bufferTotalSize=" + app.getAdBuffer().getBufferTotalSize();
					Logger.info(LOG_TAG, message);
				}
			}
			else {
				startNetworkPoll();
			}
		}
		else {
			// Load if the buffer isn't full, holds no-fill results, or the timer fired
			if (app.getAdBuffer().size() < app.getAdBuffer().getBufferTotalSize() || app.getAdBuffer().containsNoFillResults() || "TIMER_INTENT".equals(action)) {
				// Example: with a total size of 3, a buffer with 2 ads loads. With 3 ads it loads
				// only if one is a no-fill result or the action is TIMER_INTENT.
				loadAd();
			} else {
				String message = "Skipping load. \n currentAds=" + app.getAdBuffer().size()  +
						", bufferTotalSize=" + app.getAdBuffer().getBufferTotalSize() + ", activeWaterfalls=" + activeWaterfalls +
						", containsNoFillResults=" + app.getAdBuffer().containsNoFillResults() + ", action=" + action;
				Logger.info(LOG_TAG, message);
				CalldoradoUtils.saveInvestigationError(this, message);
			}
		}

		// Sticky only in the mode where getLoadType() is 4. This matches the timer checks in
		// setDebugTime and onAdLoadingFinished.
		if(config.getLoadType() == 4){
			return Service.START_STICKY;
		}

		return Service.START_NOT_STICKY;
	}

	/**
	 * Sets a one-shot alarm that restarts this service with TIMER_INTENT after timeoutMs; for
	 * example, 60000 fires about a minute later. The PendingIntent always uses request code 0 and
	 * the same intent, so each call replaces any earlier pending timer instead of adding one. RTC
	 * does not wake a sleeping device, so a due alarm fires at the next wake.
	 */
	private void scheduleTimer(long timeoutMs) {
		Intent timerIntent = new Intent(this, AdLoadingService.class);
		timerIntent.setAction("TIMER_INTENT");

		PendingIntent pendingTimerIntent = PendingIntent.getService(this, 0, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + timeoutMs, pendingTimerIntent);
	}

	/**
	 * Starts one waterfall when connected: bumps activeWaterfalls, records the trigger and start
	 * time in the investigation prefs, and marks the waterfall as running in the config. It then
	 * tells debug listeners through a local broadcast and creates the AdZoneLoader.
	 */
	private void loadAd() {
		if (CalldoradoUtils.isNetworkConnected(this)){
			Logger.error(LOG_TAG, "loadAd started with network from " + loadTrigger.toString());

			if(config.hasMopubConsent()){
				LocationHelper.refreshBusinessBottomAd(this);
			}
			// Incremented before the loader is created and decremented only in
			// onAdLoadingFinished, so the count stays balanced only if every load reports back.
			activeWaterfalls++;
			Logger.error(LOG_TAG, "activeWaterfalls=" + activeWaterfalls);

			//investigation variables
			SharedPreferences.Editor edit = getSharedPreferences("investigation_prefs", MODE_PRIVATE).edit();
			edit.putString("INVESTIGATION_KEY_TRIGGER_NAME", loadTrigger.toString());
			edit.putLong("INVESTIGATION_KEY_TRIGGER_TIME_START", System.currentTimeMillis());
			edit.apply();

			if(config.hasMopubConsent()){
				LocationHelper.refreshBusinessBottomAd(this);
			}
			// These config fields are set before the debug broadcast, so receivers that read the
			// config see the running state.
			config.setWaterfallRunning(true);
			config.setLastWaterfallStatus("Running...");
			config.setWaterfallLastStartInMillis(System.currentTimeMillis());

			//Warn all listeners that we have now started waterfalling again
			Intent adBroadcastIntent = new Intent("AD_DEBUG_BROADCAST_ACTION");

			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(adBroadcastIntent);

			// No reference is kept here; results arrive only through the AdLoadingListener
			// callback this service implements.
			new AdZoneLoader(this, this, loadTrigger);
		} else {
			Logger.error(LOG_TAG, "loadAd no network - starting exponential network poll thread");
			startNetworkPoll();
		}
	}

	/**
	 * Cancels any earlier poll before starting a new one on the shared AsyncTask thread pool, so
	 * repeated offline starts do not leave several polls running. The service is passed as the
	 * NetworkListener that receives onNetworkRestored.
	 */
	private void startNetworkPoll(){
		if(waterfallTask != null){
			waterfallTask.cancel(true);
		}
		waterfallTask = new NetworkPollTask(this, this);
		waterfallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Loads only when the poll reports a restored network. A false result does nothing, so this
	 * service makes no further attempt until another start.
	 */
	@Override
	public void onNetworkRestored(boolean isRestored) {
		if(isRestored){
			Logger.debug(LOG_TAG, "Network restored!");
			loadAd();
		}
	}

	/**
	 * Called after each non-null result, and only when consent is given.
	 */
	public void setFinishListener(AdLoadCallback finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * Replaces any pending timer with one due in debugTime milliseconds, but only in load-type 4
	 * mode; in other modes only the log line runs.
	 */
	public void setDebugTime(long debugTime){
		Logger.error(LOG_TAG , "Setting debug time to " + debugTime);
		if(config.getLoadType() == 4){
			scheduleTimer(debugTime);
		}
	}

	public int getActiveWaterfalls (){
		return activeWaterfalls;
	}

	/**
	 * Runs once per instance, before any onStartCommand, caching the application and its config.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		app = CalldoradoApplication.getInstance(this);
		config = app.getClientConfig();
	}

	@Override
	public void onDestroy() {
		Logger.debug(LOG_TAG, "onDestroy");
		// Unregistering stops ConnectivityManager from calling into a destroyed service. Clearing
		// both fields lets registerNetworkCallback register again.
		if (networkCallback != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			}
			networkCallback = null;
			networkCallbackSet = false;
		}
		super.onDestroy();
	}


	/**
	 * The counter drops and the result goes to the buffer before the null check, so a null result
	 * is added and broadcast too. A null result schedules no timer, so timed reloads stop until
	 * another start. The delay comes from the result's profile and is keyed on the result's
	 * loadedFrom.
	 */
	@Override
	public void onAdLoadingFinished(AdResultSet adResultSet) {
		// Decremented even for a null result, pairing with the increment in loadAd.
		activeWaterfalls--;
		//Add to the final bus
		app.getAdBuffer().addResult(this, adResultSet);

		// The broadcast goes through LocalBroadcastManager, so it reaches only receivers
		// registered in this process for AD_BROADCAST_ACTION. The component and package are set on
		// the intent as well.
		ComponentName com = new ComponentName(this, CallerIdActivity.class);

		Intent adBroadcastIntent = new Intent("AD_BROADCAST_ACTION");
		adBroadcastIntent.setAction("AD_BROADCAST_ACTION");
		adBroadcastIntent.setComponent(com);
		adBroadcastIntent.setPackage(getPackageName());

		LocalBroadcastManager.getInstance(this).sendBroadcast(adBroadcastIntent);

		Logger.error(LOG_TAG, "onAdLoadingFinished adPriorityQueue size()=" + app.getAdBuffer().size() +
				", activeWaterfalls=" + activeWaterfalls);
		if (adResultSet != null) {
			// Schedule the next load unless this result came from a call or a search
			if (adResultSet.getLoadedFrom() != LoadTrigger.CALL &&
					adResultSet.getLoadedFrom() != LoadTrigger.SEARCH &&
					config.getLoadType() == 4) {
				// Example: a TIMER result whose profile timeout is 120000 ms schedules the next
				// TIMER_INTENT two minutes out. That start then loads even with a full buffer,
				// which keeps the reload cycle going.
				scheduleTimer(adResultSet.getProfileModel().getAdTimeout(this, adResultSet.getLoadedFrom()));
			}

			Logger.error(LOG_TAG, "onAdResult==" + adResultSet.toString());

			// The finish listener is notified only with consent, and only for non-null results.
			if(config.hasMopubConsent()){
				if (finishListener != null) {
					finishListener.onLoadFinished();
				}
			}

			// A fill whose adaptor has no view is marked (empty view) in the debug overview.
			if (adResultSet.isFillSuccess()) {
				String viewError = adResultSet.hasView() ? "" : "(empty view)";
				OverviewCalldoradoFragment.setFillStatus(config, viewError);
			} else {
				OverviewCalldoradoFragment.setNoFillStatus(config);
				// The event name tells apart no-fills handled with and without connectivity,
				// checked when the result arrives rather than when the load ran.
				if (CalldoradoUtils.isNetworkConnected(this)) {
					StatsReceiver.reportEventIfEnabled(this, "waterfall_nofill_has_connection", null);
				}
				else {
					StatsReceiver.reportEventIfEnabled(this, "waterfall_nofill_has_no_connection", null);
				}

			}
		} else {
			Logger.warn(LOG_TAG, "adResultSet==null - waterfall list might be empty");
			OverviewCalldoradoFragment.setNoFillStatus(config);

			if (CalldoradoUtils.isNetworkConnected(this)) {
				StatsReceiver.reportEventIfEnabled(this, "waterfall_nofill_has_connection", null);
			}
			else {
				StatsReceiver.reportEventIfEnabled(this, "waterfall_nofill_has_no_connection", null);
			}

		}

	}

	/**
	 * Returns the same binder for every intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Registers one default-network callback per instance, on API 26 and later only. Its handlers
	 * run on the main looper, the same thread as the service lifecycle methods. Available, lost
	 * and unavailable events are appended to adEvents, saved in full and pushed to the listener;
	 * capability, link and losing changes are only logged.
	 */
	private void registerNetworkCallback() {
		// Only registered on API 26+

		if (!networkCallbackSet) {
			if (getSystemService(CONNECTIVITY_SERVICE) != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connectivityManager != null){
					networkCallbackSet = true;
					connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
						@Override
						public void onAvailable(Network network) {
							super.onAvailable(network);
							Logger.debug(LOG_TAG, "onAvailable network info = " + network.toString());
							String description = CalldoradoUtils.getNetworkInfoString(AdLoadingService.this)
									+ " Speed:" + CalldoradoUtils.getDownstreamBandwidthKbps(AdLoadingService.this) + "Kbps";

							// Each event gets a random UUID as its id and the wall-clock time it
							// was observed.
							NetworkEvent newAdEvent = new NetworkEvent(UUID.randomUUID().toString(), "onAvailable", description, null, System.currentTimeMillis());

							// Loaded here as well, because startNetworkCallback can register the
							// callback without onStartCommand having loaded the queue.
							if (adEvents == null)
							{
								adEvents = EventStorage.loadEvents(AdLoadingService.this);
							}

							adEvents.add(newAdEvent);
							// The whole queue is persisted after every event, so storage matches
							// what the listener receives.
							EventStorage.saveEvents(AdLoadingService.this, adEvents);
							if (listener != null) {
								listener.onEventsUpdated(adEvents);
							}
						}

						@Override
						public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
							super.onCapabilitiesChanged(network, networkCapabilities);
							Logger.debug(LOG_TAG, "onCapabilitiesChanged network info = " + network.toString() + "\nnetworkCapabilities="
									+ networkCapabilities.toString());
						}

						@Override
						public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
							super.onLinkPropertiesChanged(network, linkProperties);
							Logger.debug(LOG_TAG, "onLinkPropertiesChanged network info = " + network.toString() + "\nlinkProperties="
									+ linkProperties.toString());
						}

						@Override
						public void onLosing(Network network, int maxMsToLive) {
							super.onLosing(network, maxMsToLive);
							Logger.debug(LOG_TAG, "onLosing network info = " + network.toString() + "\nmaxMsToLive=" + maxMsToLive);
						}

						@Override
						public void onLost(Network network) {
							super.onLost(network);
							Logger.debug(LOG_TAG, "onLost network info = " + network.toString());
							String description = CalldoradoUtils.getNetworkInfoString(AdLoadingService.this)
									+ " Speed:" + CalldoradoUtils.getDownstreamBandwidthKbps(AdLoadingService.this) + "Kbps";

							NetworkEvent newAdEvent = new NetworkEvent(UUID.randomUUID().toString(), "onLost", description, null, System.currentTimeMillis());

							if (adEvents == null)
							{
								adEvents = EventStorage.loadEvents(AdLoadingService.this);
							}

							adEvents.add(newAdEvent);
							EventStorage.saveEvents(AdLoadingService.this, adEvents);

							if (listener != null) {
								listener.onEventsUpdated(adEvents);
							}
						}

						@Override
						public void onUnavailable() {
							super.onUnavailable();
							Logger.debug(LOG_TAG, "onUnavailable");
							String description = CalldoradoUtils.getNetworkInfoString(AdLoadingService.this)
									+ " Speed:" + CalldoradoUtils.getDownstreamBandwidthKbps(AdLoadingService.this) + "Kbps";

							NetworkEvent newAdEvent = new NetworkEvent(UUID.randomUUID().toString(), "onUnavailable", description, null, System.currentTimeMillis());
							if (adEvents == null)
							{
								adEvents = EventStorage.loadEvents(AdLoadingService.this);
							}

							adEvents.add(newAdEvent);
							EventStorage.saveEvents(AdLoadingService.this, adEvents);
							if (listener != null) {
								listener.onEventsUpdated(adEvents);
							}
						}
					}, new Handler(Looper.getMainLooper()));
				} else {
					Logger.error(LOG_TAG, "API version not supported");
					Logger.error(LOG_TAG, "connectivityManager is " + connectivityManager +
							", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);

				}
			} else {
				Logger.error(LOG_TAG, "Context null");
			}
		}
		Logger.error(LOG_TAG, "isDefaultNetworkCallbackSet = " + networkCallbackSet);
	}

	/**
	 * Lets a bound client register the network callback without a start command; once the flag is
	 * set, repeated calls only log.
	 */
	public void startNetworkCallback() {
		registerNetworkCallback();
	}

	/**
	 * The listener receives onEventsUpdated with the whole queue after each recorded network
	 * event; null turns the updates off.
	 */
	public void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Reloads from storage when the field is null or empty, so an empty in-memory queue is
	 * replaced by whatever was saved. The queue returned is the live field that the network
	 * callbacks keep appending to.
	 */
	public EventQueue getAdEvents () {
		if (adEvents == null || adEvents.isEmpty())
		{
			adEvents = EventStorage.loadEvents(this);
		}
		return adEvents;
	}
}
