/*
 * Static entry points that open the caller-ID screens, run manual searches and send the library's
 * broadcasts. A manual search first looks for a local contact. If one is found, its Search is
 * cached and shown at once. Otherwise the number is encrypted and broadcast as a search intent,
 * and a listener or loading screen waits for the result. searchLastCall picks a stored contact
 * search, then the last server search, and only then starts a new search. prepareCallerIdBundle
 * turns the chosen Search and the call data into extras for the caller-ID activity, which opens
 * only when the call data's search state is 0. softCheck probes the classpath for ad SDKs and UI
 * libraries and keeps the latest message in lastDependencyError.
 */
package com.calldorado;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import core.BroadcastUtil;
import core.CountryCodeResolver;
import core.SearchCache;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.LoadingActivity;
import com.calldorado.manual_search.ManualSearchHandler;
import com.calldorado.util.Base64Encoder;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.PermissionChecker;
import com.calldorado.util.PhoneInputValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CallerIdLauncher {

	/**
	 * Package-private so that DeleteDataDialogCallback can log under the same tag.
	 */
	static final String TAG = CallerIdLauncher.class.getSimpleName();
	private static int keyIndex;
	private static byte[] cipherKey;
	/**
	 * Message from the most recent dependency check; checkAdDependencies clears it at the start,
	 * and softCheck may overwrite it with a library message afterwards.
	 */
	private static String lastDependencyError = "";

	static {
		initConstants();
	}

	/**
	 * If reading the ad configuration throws, the error is logged, the interstitial is treated as
	 * off, and settings still opens.
	 */
	protected static void openSettings(Activity activity) {
		boolean showInterstitial = false;
		try {
			showInterstitial = CalldoradoApplication.getInstance(activity).getAdContainer().getInterstitialSettings().isEnabled(
					"settings_enter_interstitial");
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		Intent i = new Intent(activity, SettingsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Settings is kept out of the history unless an interstitial is shown on enter
		if(!showInterstitial){
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		Logger.info(TAG, "hasInterstitialOnSettingsEnter=" + showInterstitial + ", flags: " + i.getFlags());
		// Passes on the caller's "reactivation" extra; when the launching intent lacks it, false
		// is sent.
		i.putExtra("reactivation",
				activity.getIntent().getBooleanExtra("reactivation", false));
		activity.startActivity(i);
	}

	/**
	 * Goes through a fixed list of Maven coordinates, maps each one to a provider key and probes
	 * for one well-known class from that SDK. The message is written before each probe, so
	 * afterwards the field holds the message for the last entry checked, whether it passed or not.
	 */
	private static void checkAdDependencies() {
		lastDependencyError = "";

		String[] temp = "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:5.1.0,com.mopub:mopub-sdk-banner:5.4.1,com.smaato:soma:9.1.3,com.flurry.android:ads:8.2.0,com.mopub:mopub-sdk-native-video:5.4.1".split(",");

		ArrayList<String> dependencyList = new ArrayList<>();
		dependencyList.addAll(Arrays.asList(temp));

		Logger.info(TAG, "dependencyList.size() = " + dependencyList.size() +
				",     dependencyList = " + dependencyList.toString());

		String version;

		for (String s : dependencyList) {
			if(s != null && s.contains(":")){
				version = s.substring(s.indexOf(":"));
			} else {
				version = "";
			}

			// Matching on prefixes accepts both a bare key and a full coordinate; both banner and
			// native-video coordinates of the same group collapse to one key, so that provider is
			// probed twice.
			if (s.startsWith("facebook") || s.startsWith("com.facebook")) {
				s = "facebook";
			} else if (s.startsWith("dfp") || s.startsWith("com.google.android.gms:play-services-ads")) {
				s = "dfp";
			} else if (s.startsWith("mopub") || s.startsWith("com.mopub")) {
				s = "mopub";
			} else if (s.startsWith("smaato") || s.startsWith("com.smaato")) {
				s = "smaato";
			} else if (s.startsWith("flurry") || s.startsWith("com.flurry")) {
				s = "flurry";
			}

			Logger.info(TAG, "dependency name = " + s);

			boolean testPassed = true;
			// In the default branch testPassed stays true, so an unrecognised provider only sets
			// the "unknown" message and never counts as a failure.
			switch (s) {
				case "dfp":
					lastDependencyError = "Missing dependency discovered. Please add" +
							" following dependency to Gradle file: compile 'com.google.android.gms:play-services-ads"
							+ version + "'";
					testPassed = isClassAvailable("com.google.android.gms.ads.doubleclick.PublisherAdView", s);
					break;
				case "facebook":
					lastDependencyError = "Missing dependency discovered. Please add following dependency" +
							" to Gradle file: compile 'com.facebook.android:audience-network-sdk"
							+ version + "'";
					testPassed = isClassAvailable("com.facebook.ads.NativeAd", s);
					break;
				case "mopub":
					lastDependencyError = "Missing dependency discovered. Please add following dependency" +
							" to Gradle file: compile 'com.mopub:mopub-sdk-banner" + version + "'";
					testPassed = isClassAvailable("com.mopub.mobileads.MoPubView", s);
					break;
				case "smaato":
					lastDependencyError = "Missing dependency discovered. Please add following dependency" +
							" to Gradle file: compile 'com.smaato:soma" + version + "'";
					testPassed = isClassAvailable("com.smaato.soma.BannerView", s);
					break;
				case "flurry":
					lastDependencyError = "Missing dependency discovered. Please add following dependency" +
							" to Gradle file: compile 'com.flurry.android:ads" + version + "' and " +
							" compile 'com.flurry.android:analytics" + version + "'";
					testPassed = isClassAvailable("com.flurry.android.FlurryAgent", s);
					break;
				default:
					lastDependencyError = "Unknown dependency. A case for this particular dependency" +
							" should be set up by the Calldorado team. Provider = " + s;
					break;

			}

			if (!testPassed) {
				Logger.error(TAG, "Exception thrown: " + lastDependencyError);
				try {
					throw new RuntimeException(lastDependencyError);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * With no stored accepted conditions the map is empty; otherwise both EULA and PRIVACY_POLICY
	 * are present, each true when the stored conditions contain "eula" or "privacy".
	 */
	protected static Map<Calldorado.Condition, Boolean> getConsentConditions(Context context) {
		HashMap<Calldorado.Condition, Boolean> result = new HashMap<>();
		ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

		if (clientConfig.getAcceptedConditions() != null) {
			result.put(Calldorado.Condition.EULA, clientConfig.getAcceptedConditions().contains("eula"));
			result.put(Calldorado.Condition.PRIVACY_POLICY, clientConfig.getAcceptedConditions().contains("privacy"));
		}
		return result;
	}

	/**
	 * The broadcast is sent even when reEngagement is null; the name extra is then an empty
	 * string.
	 */
	public static void broadcastReEngagement(final Context context, final ReEngagement reEngagement) {
		final Intent reEngagementIntent = new Intent();
		reEngagementIntent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT_SHOWN");
		reEngagementIntent.putExtra("reEngagementName", reEngagement != null ? reEngagement.getName() : "");

		if (reEngagement != null) {
			Logger.debug(Calldorado.class.getSimpleName(),
					"broadcastDynamicReEngagementShown reEngagement=" + reEngagement.toString());
		}

		// From API 26 on, sending is handed to BroadcastUtil instead of the context itself.
		if (Build.VERSION.SDK_INT >= 26) {
			BroadcastUtil.sendBroadcast(context, reEngagementIntent);
		} else {
			context.sendBroadcast(reEngagementIntent);
		}
	}

	/**
	 * Delegates entirely to CalldoradoUtils.hasPhoneNumbersOrAds.
	 */
	protected static boolean isCallerIdAvailable(Context context) {
		return CalldoradoUtils.hasPhoneNumbersOrAds(context);
	}

	/**
	 * Broadcasts the number, name and start-or-stop flag of a recording event; "fromCdo" is always
	 * true here. Sending follows the same API 26 split as broadcastReEngagement.
	 */
	public static void sendCallRecordingBroadcast(Context context, String number, String name, boolean isStart) {
		Intent callRecordingButtonIntent = new Intent();
		callRecordingButtonIntent.setAction("com.calldorado.android.intent.CALL_RECORDING");
		callRecordingButtonIntent.putExtra("phoneNumber", number);
		callRecordingButtonIntent.putExtra("name", name);
		callRecordingButtonIntent.putExtra("fromCdo", true);
		callRecordingButtonIntent.putExtra("isStart", isStart);

		if(Build.VERSION.SDK_INT>=26){
			BroadcastUtil.sendBroadcast(context, callRecordingButtonIntent);
		}
		else {
			context.sendBroadcast(callRecordingButtonIntent);
		}

		Logger.info(TAG, "Wic Call recording button receiver send");

	}

	/**
	 * Steps: validate the input, clear the current call, require opt-in and the rate limit, try a
	 * local contact lookup, and then either show the local result or broadcast a server search.
	 * Only the listener hears about a failure; without a listener a failure is just logged.
	 */
	public static void startManualSearch(final Activity activity, CDOPhoneNumber number, final CDOSearchProcessListener searchProcessListener, boolean triggeredFromWic) {
		if (PhoneInputValidator.hasErrors(number, searchProcessListener)) {
			Logger.error(TAG, "Phone input errors");
			return;
		}

		CalldoradoApplication.setCurrentCall(null, false);

		final ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
		// Array of one element so the result slot can be filled inside the branches; null selects
		// the server path below.
		final Search[] search = {null};
		// Without opt-in the method only logs; the exception below is caught at once and only a
		// listener is told that the search failed.
		if (clientConfig.isOptedIn()) {
			Logger.debug(TAG, "Starting search - handshake ok");

			clientConfig.setBypassActionRec(true);

			// When this is false, the listener gets "ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED" and no
			// search starts.
			boolean canSearchManually = clientConfig.canPerformSearch();
			Logger.debug(TAG, "canSearchManually = " + canSearchManually);

			if (canSearchManually) {

				Contact contact = null;

				// Without WRITE_CONTACTS the local lookup is skipped, search stays null and the
				// server path runs.
				if (PermissionChecker.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)) {
					String phoneNumber = number.getNumber();
					try {
						// The cleaned form is the first element from getNumberParts; a
						// NullPointerException keeps the raw number and a null contact, which
						// triggers the retry below.
						phoneNumber = CalldoradoUtils.getNumberParts(activity, number.getNumber())[0];
						Logger.info(TAG, "cleanNumber = " + phoneNumber);
						contact = ContactApi.getInstance().getContact(activity, phoneNumber);
					} catch (NullPointerException npe) {
					}

					boolean isContact = false;

					// A contact without a name counts as no match. The lookup is then retried with
					// the raw number, and phoneNumber is reset to it so the Search is built from
					// that number.
					if (contact == null || contact.getName() == null || contact.getName().isEmpty()) {
						contact = ContactApi.getInstance().getContact(activity, number.getNumber());
						phoneNumber = number.getNumber();
						if (!(contact == null || contact.getName() == null || contact.getName().isEmpty())) {
							isContact = true;
						}
					} else {
						isContact = true;
					}

					Logger.info(TAG, "isContact = " + isContact);

					if (isContact) {
						search[0] = Search.createFromContact(activity, contact, phoneNumber);
					} else {
						search[0] = Search.createFromContact(activity, contact, phoneNumber);
					}
				}



				// Server path: the number is encrypted with a freshly generated IV and
				// Base64-encoded, and the IV goes in the same intent under "iv" next to the
				// ciphertext.
				if (search[0] == null) {
					Logger.info(TAG, "contactSearch==null making a serversearch");

					Intent searchIntent = new Intent();

					byte[] initValue = EncryptionUtil.generateIv();
					byte[] encryptPhone = EncryptionUtil.encrypt(number.getNumber().getBytes(), initValue);
					searchIntent.putExtra("iv", initValue);
					searchIntent.putExtra("phone", Base64Encoder.encode(encryptPhone));
					searchIntent.putExtra("isAb", false);
					searchIntent.putExtra("manualSearch", true);
					searchIntent.putExtra("triggeredFromWic", triggeredFromWic);

					searchIntent.setAction("com.calldorado.android.intent.SEARCH");
					// Limiting the broadcast to this app's package keeps receivers in other apps
					// from getting it.
					searchIntent.setPackage(activity.getPackageName());

					// With no listener, the loading activity opens with LOCAL_CONTACT false; with
					// one, the handler keeps the listener instead of opening a screen.
					if (searchProcessListener == null) {
						Logger.info(TAG, "searchProcessListener is null");
						Intent loadingIntent = new Intent(activity, LoadingActivity.class);
						loadingIntent.putExtra("LOCAL_CONTACT", false);
						loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						activity.startActivity(loadingIntent);


					} else {
						ManualSearchHandler.getInstance(activity).setSearchProcessListener(searchProcessListener);
					}

					// The handler gets the plain number before the broadcast is sent.
					ManualSearchHandler.getInstance(activity).setPhoneNumber(number.getNumber());

					CountryCodeResolver countryCodeResolver = new CountryCodeResolver(activity);
					countryCodeResolver.setManualSearchNumber(number.getNumber());

					activity.sendBroadcast(searchIntent);
				} else {
					// Local path: the contact search becomes the config's server search, a
					// "search_manual" event is reported, the Search is cached under its search
					// number, and that number is stored as the last searched number.
					Logger.info(TAG, "contactSearch=" + search[0].toString());
					CalldoradoApplication.getInstance(activity).getClientConfig().setServerSearch(search[0]);
					StatsReceiver.reportSimpleEvent(activity, "search_manual");

					SearchCache.getInstance(activity).store(Search.getSearchNumber(search[0]), Search.getCacheData(search[0]));

					CalldoradoApplication.getInstance(activity).getCallData().setLastSearchNumber(Search.getSearchNumber(search[0]));
					ManualSearchHandler.getInstance(activity).setPhoneNumber(number.getNumber());

					// The result already exists, so with a listener the handler signals started
					// and finished one right after the other; without one, the loading activity
					// opens with LOCAL_CONTACT true.
					if (searchProcessListener == null) {
						Intent loadingIntent = new Intent(activity, LoadingActivity.class);
						loadingIntent.putExtra("LOCAL_CONTACT", true);
						loadingIntent.putExtra("triggeredFromWic", triggeredFromWic);
						loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						activity.startActivity(loadingIntent);
					} else {
						ManualSearchHandler.getInstance(activity).setSearchProcessListener(searchProcessListener);
						ManualSearchHandler.getInstance(activity).notifySearchStarted();
						ManualSearchHandler.getInstance(activity).notifySearchFinished();
					}
				}

			} else {
				try {
					throw new Exception(
							"Search too fast - limited to "
									+ clientConfig.getMaxAttempts() + " a minute.");
				} catch (Exception e) {
					e.printStackTrace();
					if (searchProcessListener != null) {
						searchProcessListener.onSearchFailed("ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED");
					}
				}
			}
		} else {
			Logger.error(TAG, "Not starting search - handshake not performed");
			try {
				throw new RuntimeException("Please initialize before searching");
			} catch (RuntimeException e) {
				if (searchProcessListener != null) {
					searchProcessListener.onSearchFailed(e.getMessage());
				}
			}
		}
	}

	/**
	 * Missing or empty account or app IDs only produce a logged error; the checks continue. The
	 * probes after that only log and set lastDependencyError.
	 */
	public static void softCheck(Activity activity) {
		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(activity);
		String accountId = calldoradoApplication.getClientConfig().getAccountId();
		String appId = calldoradoApplication.getClientConfig().getApid();

		Logger.info(TAG,
				"SoftCheck()   accountId = " + accountId + ",      apId = " + appId);

		if (accountId == null || accountId.isEmpty() ||
				appId == null || appId.isEmpty()) {
			Logger.error("Calldorado", "Unless running " +
					XMLAttributes.getInstance(activity).getAppName() +
					" for the first time, please check Build.Gradle for having " +
					"setup Calldorado IDs correctly.");
		}

		checkAdDependencies();

		// The library is detected by the presence of a class: RecyclerView for the recycler view
		// library, and the AppCompat R class for AppCompat.
		String className = "androidx.recyclerview.widget.RecyclerView";
		String dependencyName = "recyclerview";

		if (!isClassAvailable(className, dependencyName)) {
			lastDependencyError = "Calldorado Exception: " + "RecyclerView is not available. Please add library ../" + dependencyName + " to project";
			try {
				throw new RuntimeException(lastDependencyError);
			} catch (Exception e) {
			}
		}

		className = "androidx.appcompat.R";

		dependencyName = "appcompat_v7";
		if (!isClassAvailable(className, dependencyName)) {
			lastDependencyError = "Calldorado Exception: " + "AppCompat_v7 is not available. Please add library ../" + dependencyName + " to project";
			try {
				throw new RuntimeException(lastDependencyError);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only looks the class up, without initializing it. Only Exceptions are caught, so Errors raised
	 * while loading still reach the caller.
	 */
	private static boolean isClassAvailable(String className, String dependencyName) {
		Logger.info(TAG, "Testing for dependency: " + dependencyName + " by checking presence of class: " + className);
		boolean testPassed = false;
		try {
			Class.forName(className, false, CallerIdLauncher.class.getClassLoader());
			testPassed = true;
		} catch (Exception e) {
			// A class that is absent raises ClassNotFoundException, which ends up here as false.
			Logger.info(TAG, "Failed to find local class: " + className);
		}
		return testPassed;
	}

	/**
	 * Without READ_CONTACTS, four permissions are requested and the method returns. The callback
	 * runs the method again only when READ_CONTACTS and READ_PHONE_STATE are both granted;
	 * otherwise nothing follows. With the permission, a stored contact search is shown first, then
	 * the last server search, and only then a new search starts.
	 */
	public static final void searchLastCall(final Activity activity) {
		Cursor cursor = null;
		CalldoradoApplication.setCurrentCall(null, false);
		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(activity);
		Search serverSearch = calldoradoApplication.getClientConfig().getLastSearch();
		Search contactSearch = calldoradoApplication.getClientConfig().getContactSearch();

		CountryCodeResolver countryCodeResolver = calldoradoApplication.getCallData();


		String phoneNumber = countryCodeResolver.getPhoneNumber();

		Logger.info(TAG, "phoneNumber 1 = " + phoneNumber);

		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			ArrayList<String> permissions = new ArrayList<String>();
			permissions.add(Manifest.permission.READ_PHONE_STATE);
			permissions.add(Manifest.permission.CALL_PHONE);
			permissions.add(Manifest.permission.WRITE_CONTACTS);
			permissions.add(Manifest.permission.READ_CONTACTS);

			Calldorado.requestPermissions(activity, permissions, false, new Calldorado.CalldoradoFullCallback() {
				@Override
				public void onPermissionsResult(boolean granted, String[] requestedPermissions, int[] grantResults) {
					if ((ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_CONTACTS) ==
							PackageManager.PERMISSION_GRANTED)
							&& (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_PHONE_STATE) ==
							PackageManager.PERMISSION_GRANTED)) {
						searchLastCall(activity);
					}
				}
			});

			return;
		} else {
			String phoneNumberClean = "";
			// Tries the cleaned number first; a null or empty parts array leaves the contact null,
			// so only the raw-number lookup below runs.
			String[] temp = CalldoradoUtils.getNumberParts(activity, phoneNumber);
			Contact contact = null;
			if (temp != null && temp.length > 0) {
				phoneNumberClean = temp[0];
				Logger.info(TAG, "cleanNumber = " + phoneNumberClean);
				contact = ContactApi.getInstance().getContact(activity, phoneNumberClean);
			}

			boolean isContact = false;

			if (contact == null || contact.getName() == null || contact.getName().isEmpty()) {
				contact = ContactApi.getInstance().getContact(activity, phoneNumber);
				if (!(contact == null || contact.getName() == null || contact.getName().isEmpty())) {
					isContact = true;
				}
			} else {
				isContact = true;
			}

			// 2 means incoming and 3 anything else; prepareCallerIdBundle sets "isIncoming" by
			// comparing with 2.
			int callType = countryCodeResolver.isIncoming() ? 2 : 3;

			Logger.info(TAG, "isContact = " + isContact + " callType = " + callType);

			if (contactSearch != null) {
				prepareCallerIdBundle(activity, contactSearch, calldoradoApplication,
						isContact, callType, countryCodeResolver);
			} else if (serverSearch != null) {
				prepareCallerIdBundle(activity, serverSearch, calldoradoApplication,
						isContact, callType, countryCodeResolver);
			} else {

				// With call-log access, the newest entry's number (sorted by date, descending,
				// first row) replaces the stored number; an empty log keeps the stored one. The
				// search starts in either case.
				if (ContextCompat.checkSelfPermission(activity,
						Manifest.permission.READ_CALL_LOG) ==
						PackageManager.PERMISSION_GRANTED) {

					try {
						String[] projection = new String[]{android.provider.CallLog.Calls.NUMBER};

						Uri callsUri = CallLog.Calls.CONTENT_URI;
						Context context = activity.getApplicationContext();

						cursor = context.getContentResolver()
								.query(callsUri, projection, null, null, CallLog.Calls.DATE + " DESC");

						if (cursor != null) {


							int numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
							if (cursor.moveToFirst()) {
								phoneNumber = cursor.getString(numberColumnIndex);
								Logger.debug(TAG, "phoneNumber 2 =" + phoneNumber);
							}

						} else {
							Logger.warn(TAG, "Cursor was null, not querying");
						}

					} catch (SQLException ex) {
						ex.printStackTrace();
					} finally {
						// Closed in finally, so the cursor is released even after an SQLException.
						if (cursor != null) cursor.close();
						else
							Logger.warn(TAG, "Cursor was null, not closing");
					}

					Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));

				} else {
					// Without call-log access, a null or empty stored number shows a toast and no
					// search starts.
					if (phoneNumber == null || phoneNumber.isEmpty()) {
						Toast.makeText(activity, "No information about last call available",
								Toast.LENGTH_SHORT).show();
					} else {
						Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));
					}
				}
			}
		}
	}

	/**
	 * Starts ad loading first: on API 23 and above through the job service, otherwise through the
	 * plain service. Then it fills the extras and hands them to startCallerIdActivity.
	 */
	public static void prepareCallerIdBundle(final Context activity,
											  Search cSearch,
											  final CalldoradoApplication calldoradoApplication,
											  boolean isContact,
											  int callType,
											  CountryCodeResolver countryCodeResolver) {


		if (Build.VERSION.SDK_INT >= 23) {
			AdLoadingJobService.startLoading(activity, "SEARCH_INTENT");
		} else {
			AdLoadingService.startAdLoading(activity, "SEARCH_INTENT");
		}

		final Search search = cSearch;
		final int fCallType = callType;
		final boolean fIsContact = isContact;
		final Bundle bundle = new Bundle();

		Logger.info(TAG, "callType = " + fCallType);

		bundle.putInt("callType", fCallType);
		bundle.putBoolean("completedCall", countryCodeResolver.isCallCompleted());
		// The call time is formatted as 24-hour "HH:mm" in the default locale, so 2:05 pm becomes
		// "14:05".
		bundle.putString("time", new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(countryCodeResolver.getCallTime()));

		bundle.putBoolean("outgoing", !countryCodeResolver.isIncoming());
		// Default only; the block further down overwrites it when a Search is available.
		bundle.putBoolean("isBusiness", false);
		bundle.putBoolean("usePostLoading", true);
		bundle.putBoolean("isIncoming", fCallType == 2);


		int screenType;

		// The screen type follows the first rule that matches. A non-contact whose Search has ret
		// 100 gives 6, whatever the call state. Otherwise an unfinished incoming call gives 3, an
		// unfinished outgoing call 4, and a completed call 2. For example, isContact false, ret 0,
		// call not completed and outgoing gives 4.
		if (!fIsContact && search != null && search.getRet() == 100) {
			screenType = 6;
		} else if (!countryCodeResolver.isCallCompleted()) {
			if (countryCodeResolver.isIncoming()) {
				screenType = 3;
			} else {
				screenType = 4;
			}
		} else {
			screenType = 2; // COMPLETED
		}
		bundle.putInt("screen_type", screenType);

		Search finalSearch = search;

		// With no Search passed in, the stored contact search is used. If that is null too, a
		// minimal Search is made with one item holding one phone with the resolver's number and
		// ret 0, so the "search" extra is always set.
		if (search == null) {
			finalSearch = calldoradoApplication.getClientConfig().getContactSearch();
			JSONObject jsonObject = Search.toJson(calldoradoApplication.getClientConfig().getContactSearch());
			if (jsonObject != null) {
				bundle.putString("search", jsonObject.toString());
			} else {

				Search ss = new Search();
				Item item = new Item();
				ArrayList<Phone> phoneList = new ArrayList<>();
				Phone phone = new Phone();

				phone.setNumber(countryCodeResolver.getPhoneNumber());
				phoneList.add(phone);
				item.setPhones(phoneList);
				ArrayList<Item> itemList = new ArrayList<>();
				itemList.add(item);
				ss.setItems(itemList);
				ss.setRet(0);
				Logger.info(TAG, "ss= " + ss.toString());
				bundle.putString("search", Search.toJson(ss).toString());
			}

		} else {

			Logger.info(TAG, "search= " + search.toString());

			// A Search with no phone numbers gets the resolver's number as its first phone; this
			// changes the caller's object before it is turned into JSON.
			if (!Search.hasPhoneNumbers(search)) {
				search.setFirstPhoneNumber(countryCodeResolver.getPhoneNumber());
			}

			bundle.putString("search", Search.toJson(search).toString());

		}

		// finalSearch is null only when both the passed and stored searches are null, in which
		// case "isBusiness" stays false.
		if (finalSearch != null) {
			Item firstListItem = Search.getFirstItem(finalSearch);

			// The business flag is taken from the first item, and only when the Search has a
			// result.
			if (firstListItem != null && Search.hasResult(finalSearch)) {
				bundle.putBoolean("isBusiness", firstListItem.isBusiness());
			} else {
				bundle.putBoolean("isBusiness", false);
			}

		}

		bundle.putBoolean("isInContacts", isContact);
		bundle.putString("from", "generateBundleToActivity");
		// "phone" always holds the resolver's number, even when the Search holds a different one.
		bundle.putString("phone", countryCodeResolver.getPhoneNumber());

		startCallerIdActivity(activity, bundle);

	}

	/**
	 * The activity opens only when the call data's search state is 0; any other state reports a
	 * skipped start instead.
	 */
	static private void startCallerIdActivity(Context context, Bundle bundle) {
		Logger.debug(TAG, "Ad loaded - starting activity!");

		Intent callerIdActivity = new Intent(context, CallerIdActivity.class);
		callerIdActivity.putExtras(bundle);
		callerIdActivity.putExtra("triggerAcFromHost", true);
		// Started from the action receiver's chain the context is no activity, which needs a new task.
		if (!(context instanceof Activity)) {
			callerIdActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (CalldoradoApplication.getInstance(context.getApplicationContext()).getCallData().getSearchState() == 0) {

			try {
				Logger.info(TAG, "Starting calleridactivity");
				// The start is reported before startActivity, so it is counted even if the launch
				// then throws and the exception is printed below.
				StatsReceiver.reportStartActivityCall(context);
				context.startActivity(callerIdActivity);
			} catch (android.content.ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (Exception e) {//other exceptions
				e.printStackTrace();
			}

		} else {

			StatsReceiver.reportDontStartActivityCall(context);

			Logger.info(TAG, "Skipping start of activity");
		}

	}

	/**
	 * Called from the static initializer, so both fields are set the first time the class is used.
	 */
	private static void initConstants() {
		cipherKey = "CIPHER_KEY_PLACEHOLDER".getBytes();
		keyIndex = 125;
	}

}
