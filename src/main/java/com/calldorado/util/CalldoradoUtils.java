/*
 * Static helpers shared across the SDK. They cover pixel and dp conversion, turning views into
 * bitmaps, and finding the user's country from the SIM, the network or the locale, including EEA
 * checks. Phone numbers are split into a "national;prefix" form and formatted. The helpers also
 * read manifest meta-data flags and network state, build opt-in and confirm dialogs, and parse
 * schedule strings that drive re-opt-in dates. Shared static state includes lazily filled country
 * maps and a country list cache, plus screenWidth and screenHeight, which several methods
 * overwrite before returning. Opt-in, settings and dialog helpers read and write the ClientConfig
 * held by CalldoradoApplication. Package-level lookups take their argument from
 * invokeDecodedGetter.
 */
package com.calldorado.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.CdoTheme;
import com.calldorado.data.Item;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.permissions.AutoStartHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import sdk.DialogTextHolder;
import core.SubscriptionNotifier;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helper methods.
 */
public class CalldoradoUtils {

	/**
	 * Log tag for this class; other methods here also pass CalldoradoUtils.TAG explicitly from
	 * inside dialog code.
	 */
	public static final String TAG = CalldoradoUtils.class.getSimpleName();
	/**
	 * These are not a cache. getScreenHeight, getScreenWidth, getScreenDiagonalInches,
	 * getRealScreenHeight2 and createOptinDialog each overwrite them with a fresh reading before
	 * use, so they only hold the most recent value any of those methods saw.
	 */
	private static int screenHeight, screenWidth;

	/**
	 * Filled lazily by getAllCountries2 from CountryCodeMaps.getCountryCodes; only its values are
	 * used, as country codes. isoCountryNames maps ISO country codes to display names and is
	 * rebuilt by loadCountryNames.
	 */
	private static HashMap<String, String> countryNames;
	private static HashMap<String, String> isoCountryNames;

	/**
	 * countryPrefixes maps a country code to its dialling prefix. It is filled on first need by
	 * getAllCountries2, getCleanPhoneNo2 or getCleanPhoneNo, whichever runs first.
	 * prefixCountryCodes is the reverse mapping and is used only by isPhoneNumberInEEA2.
	 */
	public static HashMap<String, Integer> countryPrefixes;
	private static HashMap<Integer, String> prefixCountryCodes;

	/**
	 * Backs nextViewId on devices below API 17. It starts at 1, so 0 is never handed out as a view
	 * id.
	 */
	private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

	/**
	 * Converts pixels to dp using the integer ratio densityDpi / 160, never less than 1, so
	 * fractional densities are truncated.
	 */
	public static int pxToDp(final int x, final Context context) {
		
		// Worked examples: densityDpi 480 gives a divisor of 3, so 300 px becomes 100. densityDpi
		// 420 also truncates to 2, so 300 px becomes 150. densityDpi 120 gives 0, which Math.max
		// raises to 1, so the value passes through unchanged.
		return x/Math.max(1, context.getResources().getDisplayMetrics().densityDpi/160); 
	}

	public static int dpToPx(final int x, final Context context) {
		// applyDimension multiplies by the display density, and the result is rounded up. For
		// example, 10 dp at density 2.625 gives 26.25, returned as 27.
		return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (x), context.getResources().getDisplayMetrics()));
	}

	public static Drawable viewToBitmapDrawable(Context ctx, View v) {
		
		v.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs let the view take whatever size it wants, so this works for views that
		// have never been attached to a parent. The layout call then places it at the origin with
		// that measured size.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache(true);
		// The cache bitmap is copied because turning the drawing cache off afterwards releases the
		// cached bitmap. Unlike viewToBitmap, any exception here reaches the caller.
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		BitmapDrawable bd = new BitmapDrawable(ctx.getResources(), b);

		
		v.setDrawingCacheEnabled(false);
		return bd;
	}

	/**
	 * Finds the dialling prefix through getNumberParts, maps it back to a country code, and checks
	 * that code against the same 31-country list used by isCountryInEEA. Any failure while
	 * splitting or parsing returns false. Examples: a null parts array, a single-element array, or
	 * a non-numeric prefix. For example, "+4520123456" is cleaned to "20123456;45", and the prefix
	 * 45 is then looked up in prefixCountryCodes.
	 */
	public static boolean isPhoneNumberInEEA2(Context ctx, String phoneNo) {

		Integer numberPrefix;
		try {
			String[] parts;

			parts = CalldoradoUtils.getNumberParts(ctx, phoneNo);

			// When the cleaned number has no ';', parts[1] is the whole number. It then either
			// fails to parse or gives an integer that is unlikely to be a prefix key, so the
			// result is false.
			numberPrefix = Integer.parseInt(parts[1]);
		} catch (Exception e) {
			return false;
		}

		Logger.e(TAG, "isPhoneNumberInEEA()     numberPrefix = " + numberPrefix);

		String cc;

		if (numberPrefix != -1) {
			if (prefixCountryCodes == null) {
				// Built on first use only, then reused for the life of the process.
				prefixCountryCodes = new CountryCodeMaps().getCountriesByPrefix();
			}
			if (prefixCountryCodes.containsKey(numberPrefix)) {
				cc = prefixCountryCodes.get(numberPrefix);
				Logger.e(TAG, "isPhoneNumberInEEA()    cc = " + cc);

				if (cc != null && !cc.isEmpty()) {
					cc = cc.toUpperCase(Locale.ROOT);
					// The 27 EU member states plus GB. The next test adds Iceland, Liechtenstein
					// and Norway. Keep this list identical to the one in isCountryInEEA.
					if (cc.equals("AT") || cc.equals("BE") || cc.equals("BG") || cc.equals("HR")
							|| cc.equals("CY") || cc.equals("CZ") || cc.equals("DK") || cc
							.equals("EE") || cc.equals("FI") || cc.equals("FR") || cc.equals("DE")
							|| cc.equals("GR") || cc.equals("HU") || cc.equals("IE") || cc
							.equals("IT") || cc.equals("LV") || cc.equals("LT") || cc.equals("LU")
							|| cc.equals("MT") || cc.equals("NL") || cc.equals("PL") || cc
							.equals("PT") || cc.equals("RO") || cc.equals("SK") || cc.equals("SI")
							|| cc.equals("ES") || cc.equals("SE") || cc.equals("GB"))
						return true;
					if (cc.equals("IS") || cc.equals("LI") || cc.equals("NO"))
						return true;
				}
			}
		}
		return false;
	}

	public static int getScreenHeight(Context context) {
		// heightPixels comes from the resources' display metrics. For a fixed set of device
		// models, getRealScreenHeight2 replaces it with the physical display height.
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		return screenHeight;
	}

	/**
	 * Decides dark versus light from Rec. 709 luma on the 0–255 scale. Only colours below 40 count
	 * as dark. For example, "#202020" gives luma 32 and returns false, while "#404040" gives 64
	 * and returns true. A null input returns false. A string Color.parseColor cannot read throws
	 * IllegalArgumentException, which is not caught.
	 */
	public static boolean isLightColor(String hex) {

		if (hex == null)
			return false;

		final int rgb = Color.parseColor(hex);
		final int r = (rgb >> 16) & 0xFF;
		final int g = (rgb >> 8) & 0xFF;
		final int b = (rgb >> 0) & 0xFF;

		final double luma = 0.2126 * r + 0.7152 * g + 0.0722 * b;

		Logger.e(TAG, "Hex=" + hex + ", rgb=" + rgb + ", r=" + r + ", g=" + g + ", b=" + b
				+ ", luma=" + luma);

		if (luma < 40) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the active NetworkInfo's toString text, meant for logging. It returns null when
	 * there is no context, no connectivity service or no active network.
	 */
	public static String getNetworkInfoString(Context ctx) {
		if (ctx != null) {
			ConnectivityManager conMngr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (conMngr != null) {
				info = conMngr.getActiveNetworkInfo();
			}
			if (info != null) {
				return info.toString();
			}
		}
		return null;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Reads the framework's own status bar dimension by name. getIdentifier returns 0 when the
		// resource does not exist, and then the method returns 0 rather than throwing.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Display names are loaded on first use. HashMap.get returns null for an unknown code, so the
	 * empty-string initial value is never returned.
	 */
	private static String getCountryName(String isoCountryCode) {
		String countryName = "";
		if (isoCountryNames != null) {
			countryName = isoCountryNames.get(isoCountryCode);
		} else {
			loadCountryNames();
			countryName = isoCountryNames.get(isoCountryCode);
		}

		return countryName;
	}

	/**
	 * Falls back from the SIM's country to the network's country to the device locale. Each step
	 * is wrapped in its own try, so a missing service or a thrown exception just moves on to the
	 * next source. TelephonyManager reports lower-case codes such as "de", which are upper-cased
	 * before the comparison. It returns false when all three sources are empty.
	 */
	public static boolean isCountryInEEA(Context ctx) {
		String code = "";
		try {
			TelephonyManager tMngr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			code = tMngr.getSimCountryIso();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(code)) {
			try {
				TelephonyManager tMngr = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				code = tMngr.getNetworkCountryIso();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(code)) {
			try {
				code = ctx.getResources().getConfiguration().locale.getCountry();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.e(TAG, "isCountryInEEA code " + code);

		if (!TextUtils.isEmpty(code)) {
			code = code.toUpperCase(Locale.ROOT);
			if (code.equals("AT") || code.equals("BE") || code.equals("BG") || code.equals("HR")
					|| code.equals("CY") || code.equals("CZ") || code.equals("DK") || code
					.equals("EE") || code.equals("FI") || code.equals("FR") || code.equals("DE")
					|| code.equals("GR") || code.equals("HU") || code.equals("IE") || code
					.equals("IT") || code.equals("LV") || code.equals("LT") || code.equals("LU")
					|| code.equals("MT") || code.equals("NL") || code.equals("PL") || code
					.equals("PT") || code.equals("RO") || code.equals("SK") || code.equals("SI")
					|| code.equals("ES") || code.equals("SE") || code.equals("GB"))
				return true;
			if (code.equals("IS") || code.equals("LI") || code.equals("NO"))
				return true;
		}
		return false;
	}

	/**
	 * In the EEA, opt-in is required only when it is needed, not yet accepted, and the EEA terms
	 * are needed as well. Elsewhere the EEA-terms flag is ignored. For example, needed=true,
	 * accepted=false, eeaTermsNeeded=false gives false in the EEA but true outside it.
	 */
	public static boolean isOptinRequired(Context ctx) {

		ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();
		if (CalldoradoApplication.getInstance(ctx).isEea()) {
			return config.isOptinNeeded() && !config.isOptinAccepted() && config.isEeaTermsNeeded();
		} else {
			return config.isOptinNeeded() && !config.isOptinAccepted();
		}
	}

	/**
	 * Returns true if network is connected
	 */
	public static boolean isNetworkConnected(Context ctx) {
		if (ctx != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = null;

			if (connectivityManager != null) {
				activeNetwork = connectivityManager.getActiveNetworkInfo();
			}

			if (activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns target SDK version
	 */
	public static int getTargetSdkVersion(Context context) {
		// Stays 0 when the lookup fails, which makes isOreoSupported return false.
		int targetSdk = 0;
		try {
			final PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(invokeDecodedGetter(context),
					0);
			targetSdk = applicationInfo.targetSdkVersion;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return targetSdk;
	}

	/**
	 * Returns null when the context is null or the SIM ISO is null. Otherwise it returns the first
	 * entry of getAllCountries2 whose code matches, ignoring case. If nothing matches it also
	 * returns null. The first call may build the whole country list, and later calls reuse the
	 * cached list.
	 */
	public static Country getCountryFromSim(Context ctx) {
		if (ctx != null) {
			TelephonyManager tMngr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tMngr.getSimCountryIso() != null) {
				String countryCode = tMngr.getSimCountryIso();
				Country country = null;

				// An empty SIM ISO, as reported when there is no SIM, switches the lookup to the
				// country of the current locale configuration.
				if (countryCode == null || TextUtils.isEmpty(countryCode)) {
					// Get current locale country
					countryCode = ctx.getResources().getConfiguration().locale.getCountry();

					for (Country c : getAllCountries2()) {
						if (c.code.toLowerCase().equalsIgnoreCase(countryCode.toLowerCase())) {
							country = c;
							break;
						}
					}

				} else {
					for (Country c : getAllCountries2()) {

						if (c.code.toLowerCase().equalsIgnoreCase(countryCode.toLowerCase())) {
							country = c;
							break;
						}
					}
				}

				return country;
			}
		}
		return null;
	}

	public static boolean isOrganicInstall(Context context) {

		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		// A missing or empty referrer counts as organic. So does the exact Play Store organic
		// string. Any other referrer text counts as non-organic, including the same parameters in
		// a different order.
		return config.getReferrer() == null || config.getReferrer().isEmpty() || config.getReferrer()
				.equals("utm_source=google-play&utm_medium=organic");

	}

	/**
	 * Returns the active network's estimated downstream bandwidth in kbps. Before API 23, or when
	 * there is no active network or no capabilities, it returns -1.
	 */
	public static int getDownstreamBandwidthKbps(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm != null) {

				NetworkCapabilities activeNetwork = cm
						.getNetworkCapabilities(cm.getActiveNetwork());
				if (activeNetwork != null) {
					return activeNetwork.getLinkDownstreamBandwidthKbps();
				}
			}
		}

		return -1;
	}

	/**
	 * Reads an application meta-data flag from the manifest. Only the exact value "enable" turns
	 * it on. If the meta-data bundle is missing, the resulting exception is caught and the flag
	 * stays false.
	 */
	public static boolean isActiveButNotVisibleBlocked(Context context) {
		boolean activeButNotVisibleBlockingEnabled = false;

		try {
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo ai = packageManager.getApplicationInfo(invokeDecodedGetter(context),
					PackageManager.GET_META_DATA);

			activeButNotVisibleBlockingEnabled =
					"enable".equals(ai.metaData.getString("com.calldorado.activeButNotVisibleBlockingEnabled"));

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return activeButNotVisibleBlockingEnabled;
	}

	/**
	 * Uses the same SIM, network and locale fallback chain as isCountryInEEA. It returns true only
	 * for "US" in any letter case, and false when no source yields a code.
	 */
	public static boolean isUserInUsa(Context ctx) {

		String code = "";
		try {
			TelephonyManager tMngr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			code = tMngr.getSimCountryIso();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(code)) {
			try {
				TelephonyManager tMngr = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				code = tMngr.getNetworkCountryIso();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(code)) {
			try {
				code = ctx.getResources().getConfiguration().locale.getCountry();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.e(TAG, "isUserInUSA: cc:" + code);

		return !TextUtils.isEmpty(code) && code.toUpperCase().equals("US");
	}

	public static boolean isOreoSupported(Context context) {
		// Both conditions must hold: the device runs API 26 or later, and the app itself targets
		// 26 or later. A failed target lookup counts as 0.
		return Build.VERSION.SDK_INT >= 26 && getTargetSdkVersion(context) >= 26;
	}

	/**
	 * Maps the permission last requested in ClientConfig to one stats event. Permissions other
	 * than these three report nothing. A null requested permission throws at the first equals
	 * call.
	 */
	public static void logPermissionClick(Context context) {

		String requestedPermission = CalldoradoApplication.getInstance(context).getClientConfig().getRequestedPermission();

		if (requestedPermission.equals("android.permission.READ_PHONE_STATE")) {
			StatsReceiver.reportEventAsList(context, "permission_phone_click_go_to_app_settings");
		}

		if (requestedPermission.equals("android.permission.WRITE_CONTACTS")) {
			StatsReceiver.reportEventAsList(context, "permission_contacts_click_go_to_app_settings");
		}

		if (requestedPermission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
			StatsReceiver.reportEventAsList(context, "permission_location_click_go_to_app_settings");
		}
	}

	public static void clearAppData(Context context) {
		try {
			Context mContext = context.getApplicationContext();
			String packagename = invokeDecodedGetter(mContext);

			// Runtime.exec starts the shell command in a separate process and does not wait for it
			// to finish. Only a failure to start the command is caught and logged.
			Runtime.getRuntime().exec("pm clear " + packagename);
			Logger.w(TAG, "App data deleted");
		} catch (Exception e) {
			Logger.w(TAG, "Failed to delete app data, error: " + e);
		}
	}

	/**
	 * Typeface.createFromFile needs a path, so the bytes from PaddingBlocks.createPaddingBlock are
	 * written to a time-stamped temporary file in the cache directory. The font is loaded from
	 * that file, and the file is then deleted. Any failure returns null.
	 */
	public static Typeface loadFont(Context c) {
		String path = c.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";
		try {
			byte[] buffer = PaddingBlocks.createPaddingBlock();
			InputStream in = new ByteArrayInputStream(buffer);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));

			int read;
			// The stream wraps the same array it reads into. The first read returns every byte and
			// the second returns -1, so the file receives the block exactly once.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();

			Typeface result = Typeface.createFromFile(path);
			new File(path).delete();
			Logger.e(TAG, "Successfully loaded font.");
			return result;
		} catch (Exception e) {
			Logger.w(TAG, "Error reading in font!");
			return null;
		}
	}

	/**
	 * Checks if local opt-in is enabled in the manifest meta-data
	 */
	public static boolean isLocalOptin(Context context) {
		boolean localOptin = false;

		try {
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo ai = packageManager.getApplicationInfo(invokeDecodedGetter(context),
					PackageManager.GET_META_DATA);
			// Only the exact value "enable" counts. If the manifest has no meta-data bundle, the
			// exception is caught and false is returned.
			localOptin = "enable".equals(ai.metaData.getString("com.calldorado.LocalOptin"));

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return localOptin;
	}

	public static void registerNetworkCallback(Context context) {

		// Registers at most once per application instance, tracked by a flag in
		// CalldoradoApplication. The flag is set before registering, so a second call finds it set
		// and skips. Below API 26 nothing is registered and the flag stays unset, so each later
		// call reaches the version check again.
		if (!CalldoradoApplication.getInstance(context).isDefaultNetworkCallbackSet()) {

			if (context.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connectivityManager
						!= null) {
					CalldoradoApplication.getInstance(context).setDefaultNetworkCallbackSet();

					connectivityManager
							.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
								@Override
								public void onCapabilitiesChanged(Network network,
										NetworkCapabilities networkCapabilities) {
									super.onCapabilitiesChanged(network, networkCapabilities);

									if (networkCapabilities != null) {
										if (networkCapabilities
												.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
											StatsCommunicationService.sendStats(context);
										}
									}
								}
							});
				} else {
					Logger.e(TAG, "API version not supported");
				}
			} else {
				Logger.e(TAG, "Context null");
			}
		}
		Logger.e(TAG, "isDefaultNetworkCallbackSet = "
				+ CalldoradoApplication.getInstance(context).isDefaultNetworkCallbackSet());
	}

	public static int getScreenWidth(Context context) {
		// Also overwrites the shared screenWidth field.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
		return screenWidth;
	}

	/**
	 * Falls back to "SampleApp" when the package lookup throws NameNotFoundException. Both lookups
	 * take their package argument from invokeDecodedGetter.
	 */
	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		String packageName = "";


		try {
			applicationInfo = packageManager
					.getApplicationInfo(invokeDecodedGetter(context),
							0);

			packageName = packageManager
					.getPackageInfo(invokeDecodedGetter(context),
							0)
					.packageName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String name = "SampleApp";
		if (applicationInfo != null) {
			name = packageManager.getApplicationLabel(applicationInfo).toString();

			/*
			if user didn't set an application name in the project manifest,
			the label equals the package name, so we try to get the human readable label from
			the launching activity.
			 */
			if (name.equalsIgnoreCase(packageName)) {
				// Resolves the launch intent to its activity and uses that activity's label as the
				// name.
				ActivityInfo appInfo = packageManager.getLaunchIntentForPackage(packageName)
						.resolveActivityInfo(packageManager, 0);
				name = (String) appInfo.loadLabel(packageManager);
				Logger.e("TAGGING",
						"Application name not set in Manifest. Application name extracted to: "
								+ name);
			}

		}
		
		return name;
	}

	/**
	 * Hands out ids from 1 to 0x00FFFFFF with a compare-and-set loop, so concurrent callers never
	 * receive the same value. The range matches View.generateViewId's, whose ids stay clear of
	 * resource-generated ids, which have a non-zero top byte. For example, when the counter holds
	 * 0x00FFFFFF, that value is returned and the counter wraps back to 1.
	 */
	public static int nextViewId() {
		int result;

		do {
			result = viewIdCounter.get();
			int newValue = result + 1;

			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}

			if (viewIdCounter.compareAndSet(result, newValue)) {
				break;
			}
		} while (true);

		return result;
	}

	public static Class loadClassOrNull(String className)
    {
        // isClassPresent already loads the class once. The second Class.forName here returns the
        // same class without reloading it.
        if (CalldoradoUtils.isClassPresent(className))
        {
            try
            {
                return Class.forName(className);
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

	/**
	 * Pixel counts come from the resources' display metrics, while dots-per-inch come from the
	 * window's display, read per axis. For example, 1080×2160 px at 400 dpi on both axes gives 2.7
	 * by 5.4 inches, and the diagonal is sqrt(7.29 + 29.16) ≈ 6.04. This call also overwrites the
	 * shared screen fields.
	 */
	public static double getScreenDiagonalInches(Context ctx, WindowManager winMan) {
		// Get diagonal screen size in inches
		// Calculate based on most accurate dpi for each axis
		DisplayMetrics dm = new DisplayMetrics();
		winMan.getDefaultDisplay().getMetrics(dm);
		
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;

		return Math.sqrt(Math.pow(screenWidth / dm.xdpi, 2)
				+ Math.pow(screenHeight / dm.ydpi, 2));
	}

	/**
	 * Each state is a 1×1 bitmap filled with one colour and stretched to the view's bounds.
	 * pressedColor shows while pressed and unpressedColor shows otherwise. Colour strings that
	 * Color.parseColor cannot read throw IllegalArgumentException.
	 */
	public static StateListDrawable createSelectorDrawable(String pressedColor,
			String unpressedColor) {

		Rect tRect = new Rect(0, 0, 1, 1);
		Bitmap tMask = Bitmap.createBitmap(tRect.width(), tRect.height(), Bitmap.Config.ARGB_8888);
		Canvas tCanvas = new Canvas(tMask);
		int i = Color.parseColor(pressedColor);
		Paint tPaint = new Paint();
		tPaint.setColor(i);
		tCanvas.drawRect(tRect, tPaint);
		RectF tRectF = new RectF();
		tRectF.round(tRect);

		Rect nRect = new Rect(0, 0, 1, 1);
		Bitmap nMask = Bitmap.createBitmap(nRect.width(), nRect.height(), Bitmap.Config.ARGB_8888);
		Canvas nCanvas = new Canvas(nMask);

		int j = Color.parseColor(unpressedColor);
		Paint nPaint = new Paint();
		nPaint.setColor(j);
		nCanvas.drawRect(nRect, nPaint);

		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first entry whose state set matches. The pressed entry must
		// come before WILD_CARD, which matches every state and would otherwise hide it.
		states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(tMask));
		states.addState(android.util.StateSet.WILD_CARD, new BitmapDrawable(nMask));
		return states;
	}

	/**
	 * Returns {national, prefix} when the cleaned number contains ';'. Returns {"", whole} when it
	 * does not, and null when getCleanPhoneNo returns null. For example, "+45 20 12 34 56" becomes
	 * "20123456;45" and then {"20123456", "45"}. A cleaned "5;" with no SIM prefix splits to
	 * {"5"}, because String.split drops trailing empty strings.
	 */
	public static String[] getNumberParts(Context context,String no) {

		String[] parts = null;
		String fullNumber = getCleanPhoneNo(context, no);

		Logger.e(TAG, "fullNumber = " + fullNumber);

		if (fullNumber != null && fullNumber.contains(";")) {
			parts = fullNumber.split(";");
		} else if (fullNumber != null) {
			parts = new String[2];
			parts[0] = "";
			parts[1] = fullNumber;
		}

		return parts;
	}

	/**
	 * Rebuilds the whole map on every call. Display names use the default locale in effect at the
	 * time of the call.
	 */
	private static void loadCountryNames() {
		isoCountryNames = new HashMap<>();
		for (String isoCountryCode : Locale.getISOCountries()) {
			String displayCountry = new Locale("", isoCountryCode).getDisplayCountry();
			if (isoCountryCode != null && displayCountry != null) {
				isoCountryNames.put(isoCountryCode, displayCountry);
			}
		}
	}

	/**
	 * Only Exception subclasses are caught. A linkage Error raised while loading the class still
	 * reaches the caller.
	 */
	public static boolean isClassPresent(String className) {
		try {
			Logger.e(TAG, "Testing for presence of class: " + className);
			Class.forName(className);
			return true;
		} catch (Exception e) {
			Logger.e(TAG, "Failed to find local class: " + className);
			return false;
		}
	}

	public static void saveWaterfallError(Context context, String error) {
		// Keeps only the latest value; apply() writes to disk asynchronously. These are the same
		// investigation preferences that saveInvestigationError writes.
		SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
		editor.putString("INVESTIGATION_KEY_WATERFALL_ERROR", error);
		editor.apply();
	}

	public static void saveAcceptedConditions(Context context, String conditions) {
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		config.setAcceptedConditions(conditions);
		config.save();
	}

	/**
	 * Returns the country's display name in the default locale, or null when the code is null or
	 * empty. It also returns null when the code equals the prefix field of the SIM's country.
	 * Reading the SIM country may build the country list the first time.
	 */
	public static String getTranslatedCountryName(Context context, String countryCode) {
		Country simCountry = getCountryFromSim(context);
		if (countryCode != null && !countryCode.isEmpty() && (simCountry == null || !countryCode.equals(simCountry.prefix))) {
			String displayCountry = new Locale("", countryCode).getDisplayCountry();
			Logger.e(TAG, "Translated countryName: " + displayCountry);
			return displayCountry;
		}
		return null;
	}

	/**
	 * Any failure returns null, including a missing location. The template's "XX:XX" and "YY:YY"
	 * placeholders are replaced with today's sunrise and sunset at the stored location. The times
	 * are formatted with the user's 12- or 24-hour setting.
	 */
	public static String getSunriseSunsetText(Context context) {
		try {
			Calendar calendar = Calendar.getInstance();
			Location location = CalldoradoApplication.getInstance(context).getLocationHelper().getLocation();
			Calendar sunrise = SunriseSunsetCalculator.getSunrise(location.getLatitude(), location.getLongitude(),
					calendar.getTimeZone(), calendar, 0.0);
			Calendar sunset = SunriseSunsetCalculator.getSunset(location.getLatitude(), location.getLongitude(),
					calendar.getTimeZone(), calendar, 0.0);
			return DialogTextHolder.getInstance(context).sunriseSunsetText
					.replace("XX:XX", DateFormat.getTimeFormat(context).format(sunrise.getTime()))
					.replace("YY:YY", DateFormat.getTimeFormat(context).format(sunset.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean needsOverlayPermission(Context context) {
		// All of these must hold: API 23 or later, the overlay is not yet allowed,
		// SYSTEM_ALERT_WINDOW is declared in the manifest, and either the config asks for the
		// overlay or AutoStartHelper reports a no-overlay manufacturer.
		return Build.VERSION.SDK_INT >= 23 && !PermissionChecker.canDrawOverlays(context)
				&& hasManifestPermission(context, "android.permission.SYSTEM_ALERT_WINDOW")
				&& (CalldoradoApplication.getInstance(context).getClientConfig().isOverlayRequested()
						|| AutoStartHelper.isNoOverlayManufacture());
	}

	public static void assignViewId(View view) {
		// View.generateViewId exists only from API 17, so older devices use this class's own
		// counter, which has the same range.
		if (Build.VERSION.SDK_INT < 17) {
			view.setId(nextViewId());
			return;
		}
		view.setId(View.generateViewId());
	}

	/**
	 * Scales only the alpha channel and keeps red, green and blue. For example, an alpha of 255
	 * with factor 0.5 gives round(127.5) = 128.
	 */
	public static int applyAlpha(int color, float factor) {
		return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color),
				Color.blue(color));
	}

	/**
	 * Defaults to enabled. Only an explicit "disable" in manifest meta-data turns it off. A failed
	 * lookup or a missing meta-data bundle leaves it enabled, unlike the other flag readers here,
	 * which default to false.
	 */
	public static boolean isEeaModeEnabled(Context context) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo ai = packageManager.getApplicationInfo(invokeDecodedGetter(context),
					PackageManager.GET_META_DATA);
			if ("disable".equals(ai.metaData.getString("com.calldorado.EEAMode"))) {
				return false;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same measure, layout and copy steps as viewToBitmapDrawable. Here any exception is swallowed
	 * and the method returns null.
	 */
	public static Bitmap viewToBitmap(View view) {
		Bitmap bitmap = null;
		try {
			view.setDrawingCacheEnabled(true);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache(true);
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			// null is returned
		}
		return bitmap;
	}

	/**
	 * Set once by getAllCountries2 and then returned as the same list instance to every caller.
	 * Changing the returned list changes what all later callers see.
	 */
	private static List<Country> countryCache = null;

	/**
	 * Builds one Country per entry of countryNames. The code comes from the entry's value, the
	 * name from the ISO display-name map, and the dialling prefix from countryPrefixes. After the
	 * first successful build the cached list is returned directly.
	 */
	public static List<Country> getAllCountries2() {
		List<Country> result = new ArrayList<Country>();
		if (countryCache != null) {
			Logger.e(TAG, "getAllCountries()     reusing country list to reduce ANRs");
			return countryCache;
		} else {
			Logger.e(TAG, "getAllCountries()     failed reusing country list ");
		}

	
		// Runs on every uncached build, so display names reflect the locale at the time the list
		// is first built.
		loadCountryNames();

		if (countryNames == null) {
			CountryCodeMaps maps = new CountryCodeMaps();
			countryPrefixes = maps.getPrefixesByCountry();
			countryNames = maps.getCountryCodes();
		}
		Iterator<Map.Entry<String, String>> myVeryOwnIterator = countryNames.entrySet().iterator();

		while (myVeryOwnIterator.hasNext()) {
			Map.Entry<String, String> pairs = (Map.Entry<String, String>) myVeryOwnIterator.next();
			Country country = new Country();
			country.code = pairs.getValue();
			country.name = getCountryName(country.code.toUpperCase(Locale.ROOT));
			country.prefix = countryPrefixes.get(country.code).toString();
			// By this point code and prefix cannot be null, because upper-casing and toString
			// would already have thrown. So this test drops only codes that have no ISO display
			// name.
			if (country.code != null && country.name != null && country.prefix != null) {
				result.add(country);
			}
		}
		countryCache = result;

		return result;
	}

	/**
	 * Debounces a broadcast identified by key. It returns true when the same key was recorded 200
	 * ms ago or less. The timestamp is always overwritten, and commit() writes synchronously, so
	 * the next call reads the new time. For example, calls at t=1000, 1150 and 1400 return false,
	 * true and false. Because even a duplicate refreshes the timestamp, calls every 150 ms keep
	 * being reported as duplicates.
	 */
	public static boolean isBroadcastDuplicate(Context context, String key) {
		boolean duplicate = false;
		SharedPreferences sP = context.getSharedPreferences("calldorado.conf", Context.MODE_PRIVATE);

		long time = System.currentTimeMillis();
		long dT = time - sP.getLong(key, 0);
		if (dT <= 200) {
			Logger.e(TAG, "isBroadcastDuplicate: yes!");
			duplicate = true;
		} else {
			Logger.e(TAG, "isBroadcastDuplicate: nope!");
		}
		SharedPreferences.Editor editor = sP.edit();
		editor.putLong(key, time);
		editor.commit();

		return duplicate;
	}

	public static boolean isMarshmallowOrAbove() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static String getPlayStoreUrl(String appPackageName) {
		return "http://play.google.com/store/apps/details?id=" + appPackageName;

	}

	// time of day specific greeting. Special time restrictions or cultural variations are
	// included for some languages.
	public static String getGreeting(Context con) {

		String greeting = DialogTextHolder.getInstance(con).morningGreeting;

		Calendar cal = Calendar.getInstance();
		// Morning covers hours 0–11, afternoon 12–16 and evening 17–23, using the device's local
		// clock.
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

		if (hourOfDay >= 12 && hourOfDay < 17) {
			greeting = DialogTextHolder.getInstance(con).afternoonGreeting;
		} else if (hourOfDay >= 17 && hourOfDay < 24) {
			greeting = DialogTextHolder.getInstance(con).eveningGreeting;
		}

		ClientConfig config = CalldoradoApplication.getInstance(con).getClientConfig();
		String language = "";
		// Uses the language stored in config; only when none is stored does the device default
		// locale decide.
		if (config.getLanguage() == null) {
			language = Locale.getDefault().getLanguage();
		} else {
			language = config.getLanguage();
		}

		// Add special greeting set for Hungarian
		if (language.equals("hu")) {
			// Hungarian switches to the afternoon text from 10:00 instead of 12:00.
			if (hourOfDay >= 10 && hourOfDay < 17) {
				greeting = DialogTextHolder.getInstance(con).afternoonGreeting;
			}
		}

		// Special greeting for Dutch
		if (language.equals("nl")) {
			// Dutch keeps the afternoon text until 18:00, so at 17:30 it replaces the evening
			// greeting chosen above.
			if (hourOfDay >= 12 && hourOfDay < 18) {
				greeting = DialogTextHolder.getInstance(con).afternoonGreeting;
			}
		}

		// Spanish greeting starts with an inverted exclamation mark
		if (language.equals("es")) {
			// For example, Spanish at 20:00 becomes "¡" + the evening text + "!".
			greeting = "\u00A1" + greeting;
		}

		// Exclamation mark at end for all languages
		greeting = greeting + "!";

		return greeting;
	}

	// Updates the settings according to the granted permissions and notifies the settings screen
	public static void updateSettings(Context context, String whoDis) {
		Log.d(TAG, "updateSettings from = " + whoDis);
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

		Setting settings;

		boolean unknownNumbers, missedCalls, completedCalls, whiteAndBlackLists, cdoRedial,
				cdoContact, smsAfterCall, alwaysOnOlad, wicMissedCalls, wicCompletedCalls,
				wicOutgoingCalls, wicLocation;

		// These three are on regardless of which permissions are granted.
		cdoRedial = true;
		wicOutgoingCalls = true;
		alwaysOnOlad = true;

		// Enable all automations if the permissions necessary exist
		if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

			// Require Location Permission
			wicLocation = PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

			// With phone-state access, contacts permission decides the contact entry, the list
			// features and the wic missed and completed flags. The plain missed, completed and
			// unknown-number flags stay on either way.
			if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_CONTACTS)) {
				cdoContact = true;
				missedCalls = true;
				wicMissedCalls = true;
				completedCalls = true;
				wicCompletedCalls = true;
				unknownNumbers = true;
				whiteAndBlackLists = true;
			} else {
				cdoContact = false;
				missedCalls = true;
				wicMissedCalls = false;
				completedCalls = true;
				wicCompletedCalls = false;
				unknownNumbers = true;
				whiteAndBlackLists = false;
			}
			smsAfterCall = true;
		} else {
			// Without phone-state access, the missed, completed, unknown-number and after-call SMS
			// flags are off. The wic missed and completed flags, the contact entry, the lists and
			// wicLocation are on.
			cdoContact = true;
			missedCalls = false;
			wicMissedCalls = true;
			completedCalls = false;
			wicCompletedCalls = true;
			unknownNumbers = false;
			whiteAndBlackLists = true;
			smsAfterCall = false;

			wicLocation = true;
		}

		settings = new Setting(cdoRedial, cdoContact, missedCalls, wicMissedCalls, completedCalls,
				wicCompletedCalls, unknownNumbers, whiteAndBlackLists, smsAfterCall, wicLocation,
				wicOutgoingCalls, alwaysOnOlad);
		config.applySetting(settings, TAG);
		// cstId is incremented on every settings change, here and in enableSettings.
		config.setCstId(config.getCstId() + 1);
		SubscriptionNotifier subscriptionNotifier = new SubscriptionNotifier();
		subscriptionNotifier.requestUpdate(context, whoDis);
		ComponentName comp = new ComponentName(context, SettingsActivity.class);
		// After the config changes and subscribers are asked to update, a local broadcast with
		// this action tells an open settings screen to refresh.
		Intent intent = new Intent("UPDATE_SETTINGS_ACTION");
		intent.setComponent(comp);
		intent.setPackage(invokeDecodedGetter(context));
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * The single colour argument paints the pressed state; every other state is transparent.
	 */
	public static StateListDrawable createSelectorDrawable(int unpressedColor) {
		Rect tRect = new Rect(0, 0, 1, 1);
		Bitmap tMask = Bitmap.createBitmap(tRect.width(), tRect.height(), Bitmap.Config.ARGB_8888);
		Canvas tCanvas = new Canvas(tMask);

		Paint tPaint = new Paint();
		tPaint.setColor(unpressedColor);
		tCanvas.drawRect(tRect, tPaint);
		RectF tRectF = new RectF();
		tRectF.round(tRect);

		Rect nRect = new Rect(0, 0, 1, 1);
		Bitmap nMask = Bitmap.createBitmap(nRect.width(), nRect.height(), Bitmap.Config.ARGB_8888);
		Canvas nCanvas = new Canvas(nMask);

		Paint nPaint = new Paint();
		nPaint.setColor(Color.TRANSPARENT);
		nCanvas.drawRect(nRect, nPaint);

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(tMask));
		states.addState(android.util.StateSet.WILD_CARD, new BitmapDrawable(nMask));
		return states;
	}

	/**
	 * Side effect: on Lollipop and later, the view's background is replaced with the theme's
	 * selectable item background, borderless when aR is true. Below Lollipop it returns null and
	 * leaves the view alone. If that background is a RippleDrawable it is recoloured and returned.
	 * Otherwise a grey pressed selector is returned.
	 */
	public static Drawable getRippleBackground(Context con, View v, int colorPressed,
			boolean aR) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TypedValue outValue = new TypedValue();

			// If aR true, use a borderless ripple
			if (aR) {
				con.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
			} else {
				con.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
			}

			// set background of View v to the ripple
			v.setBackgroundResource(outValue.resourceId);
		} else {
			return null;
		}

		Drawable ret = null;
		if (v.getBackground() instanceof RippleDrawable) {
			// get background of View as RippleDrawable
			RippleDrawable draw = (RippleDrawable) v.getBackground();
			// A ColorStateList with one empty state set matches every state, so the ripple always
			// uses colorPressed.
			draw.setColor(new ColorStateList(// set color of RippleDrawable to
					// passed 'colorPressed'
					new int[][]{new int[]{}},
					new int[]{colorPressed}));
			ret = draw;
		} else {
			ret = createSelectorDrawable("#D4D4D4", "#00000000");
		}
		return ret;// return RippleDrawable
	}

	public static String toHexColor(final int color) {
		// Masking with 0xFFFFFF drops alpha. For example, 0x80FF8800 gives "#FF8800".
		return String.format("#%06X", (0xFFFFFF & color));
	}

	/**
	 * Accepts an optional leading '-' followed only by characters Character.digit reads as base-10
	 * digits, which includes non-ASCII digits. "" and "-" return false, as do "+5" and "1.5". A
	 * null input throws.
	 */
	public static boolean isNumeric(String str) {
		if (str.isEmpty()) return false;

		for (int i = 0; i < str.length(); i++) {
			if (i == 0 && str.charAt(i) == '-') {
				if (str.length() == 1) {
					return false;
				} else {
					continue;
				}
			}
			if (Character.digit(str.charAt(i), 10) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns network state
	 */
	public static NetworkInfo.State getNetworkState(Context ctx) {
		// Returns null when the context, the service or the active network is missing, so callers
		// must handle null as well as the enum values.
		if (ctx != null) {
			ConnectivityManager conMngr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (conMngr != null) {
				info = conMngr.getActiveNetworkInfo();
			}
			if (info != null) {
				return info.getState();
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundCompat(View view, Drawable drawable) {
		// View.setBackground exists only from API 16. Older releases need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static int getOverlayWindowType() {
		// From API 26, TYPE_APPLICATION_OVERLAY is the only overlay window type an ordinary app
		// may use. Earlier releases get TYPE_SYSTEM_ERROR.
		return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	}

	public static void setSelectableBackground(Context context, View view) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TypedValue outValue = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
					true);
			view.setBackgroundResource(outValue.resourceId);
		}
	}

	/**
	 * Returns true if every permission in mandatoryPermissions is contained in grantedPermissions
	 */
	public static boolean containsAllPermissions(String grantedPermissions,
			String mandatoryPermissions) {

		// Tokens are compared exactly, without trimming. For example, granted "A, B" does not
		// contain required "B", because the token is " B". An empty requirement is always met. A
		// null grantedPermissions with a non-empty requirement throws.
		if (TextUtils.isEmpty(mandatoryPermissions)){
			return true;
		}

		ArrayList<String> granted = new ArrayList<String>();
		ArrayList<String> required = new ArrayList<String>();

		String[] grantedArray = grantedPermissions.split(",");
		for (String permission : grantedArray) {
			granted.add(permission);
		}
		String[] requiredArray = mandatoryPermissions.split(",");
		for (String permission : requiredArray) {
			required.add(permission);
		}

		for (String permission : required) {
			if (!granted.contains(permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens the contacts app's insert screen with request code 888. It is pre-filled with up to
	 * the first two numbers joined by ",", the item's name, and an address built from the first
	 * address. If no app can handle the intent, nothing happens.
	 */
	public static void insertContactIntent(Activity activity, Item item) {

		String number = "";

		// prepare the phone number
		if (item.getPhone() != null && item.getPhone().size() > 0) {
			number += item.getPhone().get(0).getNumber();
		}
		if (item.getPhone() != null && item.getPhone().size() > 1) {
			String tempNo = number;
			number = tempNo + "," + item.getPhone().get(1).getNumber();
		}

		// prepare the name
		String person = item.getName();

		Intent intent = new Intent(Intent.ACTION_INSERT);

		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

		// This extra asks the contacts app to return to the caller once the contact is saved,
		// instead of showing the saved contact.
		intent.putExtra("finishActivityOnSaveCompleted", true);

		intent.putExtra("", true);

		if (!number.isEmpty()) {
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		}
		if (!person.isEmpty()) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, person);
		}

		String address = "";
		if (item.hasAddress()) {
			// With Item.getStreet giving "Main", Item.getStreetNumber "5", Item.getZip "1000" and
			// a city of "Town", the address becomes "Main 5 , 1000, Town". Empty parts are left
			// out with their separators.
			if (item.getAddress().get(0).getStreet() != null && !item.getAddress().get(0).getStreet().equals("")) {
				address += Item.getStreet(item);

				if (Item.getStreetNumber(item) != null && !Item.getStreetNumber(item).equals("")) {
					address += " " + Item.getStreetNumber(item);
				}
				address += " , ";
			}

			if (item.getAddress().get(0).getZip() != null && !item.getAddress().get(0).getZip().equals("")) {
				String zipPart = Item.getZip(item);
				if (!zipPart.equals("")) {
					zipPart += ", ";
				}
				address += zipPart;
			}

			if (item.getAddress().get(0).getCity() != null && !item.getAddress().get(0).getCity().equals("")) {
				address += item.getAddress().get(0).getCity();
			}
			Logger.e("TEST", address + "");
		}



		if (!address.isEmpty()) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);

		}


		try {
			activity.startActivityForResult(intent, 888);


		} catch (ActivityNotFoundException ex) {}

	}

	/**
	 * The input is not a phone number. It is looked up as a key in countryPrefixes, and that
	 * country's dialling prefix is returned as text. Null, empty and unknown keys all return null.
	 */
	public static String getCleanPhoneNo2(String phone) {


		String cleanPhoneNo = "";

		if (phone != null && !phone.isEmpty()) {

			if (countryPrefixes == null) {
				CountryCodeMaps maps = new CountryCodeMaps();
				countryPrefixes = maps.getPrefixesByCountry();
			}

			if (countryPrefixes.containsKey(phone)) {
				cleanPhoneNo += String.valueOf(countryPrefixes.get(phone));
			} else {
				cleanPhoneNo = null;


			}
			return cleanPhoneNo;
		}

		return null;
	}


	/**
	 * Decodes the logo bytes and scales them to a size × size square; the aspect ratio is not kept
	 * and no corners are rounded here. If decoding yields null, the scaling call throws, and the
	 * catch returns null.
	 */
	public static Bitmap createRoundedBitmapPlaceholder(Context context, int size) {
		XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
		Bitmap exampleBitmap = null;
		try {
			byte[] byteArray = xmlAttributes.getLogo();
			exampleBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			if (exampleBitmap == null) {
				Logger.e(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
			}

			exampleBitmap = Bitmap.createScaledBitmap(exampleBitmap, size, size, true);
		} catch (Exception e) {
			e.printStackTrace();
			exampleBitmap = null;
		}

		return exampleBitmap;
	}


	public static GradientDrawable createRoundedDrawable(Context context, int color) {
		// Giving both gradient stops the same colour yields a solid fill. The corners are 3 dp,
		// rounded up to whole pixels.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
		gradientDrawable.mutate();

		int rInDp = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));

		float r = rInDp;
		float[] roundedCorners = new float[]{
				r, r,//top left
				r, r,//top right
				r, r,//bottom right
				r, r//bottom left
		};

		gradientDrawable.setCornerRadii(roundedCorners);

		return gradientDrawable;
	}

	/**
	 * Checks the permissions the manifest declares, not whether the user has granted them. For the
	 * runtime grant, use PermissionChecker.
	 */
	public static boolean hasManifestPermission(Context context, String permission) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(invokeDecodedGetter(context),
					PackageManager.GET_PERMISSIONS);

			String[] pi = null;
			if (packageInfo != null) {
				pi = packageInfo.requestedPermissions;
			}

			for (String temp : pi) {
				if (temp.equals(permission)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns root view of passed view unless the passed view is null
	 */

	public static View getRootViewSafe(View view) {
		// Any exception from getRootView is logged and turned into a null result.
		try {
			if (view != null) {
				return view.getRootView();
			} else {
				Logger.w(CalldoradoCustomView.className, "getRootView() null");
			}
		} catch (Exception e) {
			Logger.error(CalldoradoCustomView.className, "getRootView() failed", e);
		}
		return null;
	}

	/**
	 * The dialogs built here from LinearLayouts do not dismiss themselves when a button is
	 * clicked. The callback receives the dialog so it can close it.
	 */
	public interface DialogCallback {
		void onConfirm(Dialog d);

		void onDecline(Dialog d);
	}

	public static void showDialog(Activity activity, String title, String body, String action, String buttonText, DialogCallback cb) {
		// The argument order shifts here: action becomes the accept button label and buttonText
		// the decline label. Either button is left out when its label is null or empty.
		Dialog d = createOptinDialog(activity, title, body, action, buttonText, cb);
		d.show();
	}

	/**
	 * Inflates the re-opt-in layout and fills it from DialogTextHolder, with "#APP_NAME" replaced
	 * by the app's label. When opt-in is not required, the "NoOptin" text variants are used. There
	 * is only a confirm button. Touching outside does not cancel the dialog, but the back key
	 * still can, since the dialog stays cancelable.
	 */
	public static Dialog createReoptinDialog(final Activity activity, final DialogCallback cb) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View contentView;

		contentView = layoutInflater.inflate(R.layout.cdo_reoptin_dialog, null);
		dialog.setContentView(contentView);

		TextView desc1text = contentView.findViewById(R.id.reoptin_dialog_desc1_text);
		TextView desc2text = contentView.findViewById(R.id.reoptin_dialog_desc2_text);
		TextView header = contentView.findViewById(R.id.reoptin_dialog_header);
		TextView btn = contentView.findViewById(R.id.reoptin_dialog_btn);


		SvgFontView desc1icon = contentView.findViewById(R.id.reoptin_dialog_desc1_icon);
		SvgFontView desc2icon = contentView.findViewById(R.id.reoptin_dialog_desc2_icon);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			desc1text.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
			desc2text.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
		}

		String headerText = DialogTextHolder.getInstance(activity).reoptinHeader
				.replace("#APP_NAME", CalldoradoUtils.getAppName(activity));

		String desc1 = DialogTextHolder.getInstance(activity).reoptinFirstDescription.replace("#APP_NAME",
				CalldoradoUtils.getAppName(activity));

		if (!CalldoradoUtils.isOptinRequired(activity)) {
			desc1 = DialogTextHolder.getInstance(activity).reoptinFirstDescriptionNoOptin
					.replace("#APP_NAME", CalldoradoUtils.getAppName(activity));
		}

		String desc2 = DialogTextHolder.getInstance(activity).reoptinSecondDescription.replace("#APP_NAME",
				CalldoradoUtils.getAppName(activity));
		if (!CalldoradoUtils.isOptinRequired(activity)) {
			desc2 = DialogTextHolder.getInstance(activity).reoptinSecondDescriptionNoOptin
					.replace("#APP_NAME", CalldoradoUtils.getAppName(activity));
		}


		String accept = DialogTextHolder.getInstance(activity).reoptinAccept.toUpperCase();
		if (!CalldoradoUtils.isOptinRequired(activity)) {
			accept = DialogTextHolder.getInstance(activity).reoptinAcceptNoOptin.toUpperCase();
		}


		header.setText(headerText);
		desc2text.setText(desc2);
		desc1text.setText(desc1);
		desc1icon.setIcon("\ue925");
		desc2icon.setIcon("\ue91a");
		btn.setText(accept);

		btn.setOnClickListener(view -> notifyPositive(cb, dialog, view));


		CdoTheme cdoTheme = CalldoradoApplication.getInstance(activity).getColorScheme();
		contentView.setBackgroundColor(cdoTheme.getBackgroundColor());
		header.setTextColor(cdoTheme.getTitleColor());
		btn.setTextColor(cdoTheme.getAccentColor());
		desc1icon.setColor(cdoTheme.getTextColor());
		desc2icon.setColor(cdoTheme.getTextColor());

		desc1text.setTextColor(cdoTheme.getTextColor());
		desc2text.setTextColor(cdoTheme.getTextColor());

		// Sets the width from the physical diagonal: 60% of the screen width at 6.5 inches or
		// more, 90% below that. For example, 1080×2340 px at 400 dpi measures 2.7 by 5.85 inches,
		// a diagonal of about 6.44, so the width is 972 px.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float yInches = dm.heightPixels / dm.ydpi;
		float xInches = dm.widthPixels / dm.xdpi;
		double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
		try {
			Logger.e(CalldoradoUtils.TAG,
					"optinDialog: xInches = " + xInches + ",        yInches = " + yInches);

			if (diagonalInches >= 6.5) {
				// 6.5inch device or bigger
				dialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), LayoutParams.WRAP_CONTENT);
			}
			// smaller device
			else {
				dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), LayoutParams.WRAP_CONTENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * Finds the contact id by phone lookup on the item's first number. If that gives no id, it
	 * tries cleanNo, and then opens the contact's edit screen with request code 889. It does
	 * nothing when the item has no usable number or neither lookup finds a contact. The queries
	 * need read access to contacts, and their exceptions are not caught here.
	 */
	public static void editContact(Activity activity, Item item, String cleanNo) {

		boolean itemnull = item.getPhone() == null || item.getPhone().isEmpty();
		boolean random = itemnull || TextUtils.isEmpty(item.getPhone().get(0).getNumber());
		String newitem = itemnull ? null : item.getPhone().get(0).getNumber();


		Logger.e(TAG, "editContactIntent()    itemIsNull? " + itemnull + ",       " +
				"TextUtils.isEmpty(item.getPhone().get(0).getNumber()) = " + random + "," +
				"     number = " + newitem);

		if (!itemnull && !TextUtils.isEmpty(item.getPhone().get(0).getNumber())) {
			Logger.e(TAG, "editContactIntent() 1");

			long index = 0;
			Uri normalUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
					.encode(item.getPhone().get(0).getNumber()));
			Cursor cursor = null;


			Logger.e("Edit contact", "Uri = " + normalUri + "," +
					"     cleanNo = " + cleanNo);

			cursor = activity.getContentResolver().query(normalUri, new String[]{
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID
			}, null, null, null);
			try {

				if (cursor != null && cursor.moveToFirst()) {
					int contactid = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
					index = Long.valueOf(cursor.getString(contactid));
					Logger.e("Edit contact", "Contact id:" + index);
				}

				// The first cursor is closed before the variable is reused. The finally block then
				// closes whichever cursor is current, so neither is leaked.
				if (index <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					Uri cleanUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
							.encode(cleanNo));
					cursor = activity.getContentResolver().query(cleanUri, new String[]{
							ContactsContract.PhoneLookup.DISPLAY_NAME,
							ContactsContract.PhoneLookup._ID
					}, null, null, null);

					if (cursor != null && cursor.moveToFirst()) {
						int contactid = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
						index = Long.valueOf(cursor.getString(contactid));
						Logger.e("Edit contact based on clean no", "Contact id:" + index);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (index > 0) {
				try {
					Intent editIntent = new Intent(Intent.ACTION_EDIT);

					Uri editUri = ContentUris
							.withAppendedId(ContactsContract.Contacts.CONTENT_URI, index);

					editIntent.setData(editUri);

					activity.startActivityForResult(editIntent, 889);
				} catch (ActivityNotFoundException ex) {}
			} else {
				Logger.e("Edit contact", "Contact not in list");
			}

		} else {
			Logger.e(TAG, "editContactIntent()   item null or empty");
		}
	}

	/**
	 * Returns true when the state array contains state_checked. A null array returns false.
	 */
	public static boolean containsCheckedState(int[] states) {
		if (states == null) return false;

		for (int state : states) {
			if (state == android.R.attr.state_checked) return true;
		}

		return false;
	}

	/**
	 * When not retrieving and the searched number differs from the current call's number, the
	 * call's own number is returned. Otherwise phoneNo is formatted with brackets around its
	 * country prefix, but only when the first search result carries a different number. The prefix
	 * comes from that result's address country, or failing that from the SIM. For example,
	 * "+4520123456" with prefix "45" becomes "(+45)20123456", and "004520123456" becomes "(0045)
	 * 20123456". All other inputs are returned unchanged.
	 */
	public static String getFormattedPhoneNo(Context context, String phoneNo, Search search,
			boolean retrieving) {


		if (retrieving ||
				CalldoradoApplication.getInstance(context).getCallData().getSearchedNumber()
						.equals(CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber())) {



			Logger.e(CalldoradoUtils.TAG, "getPhoneNo()    phoneNo = " + phoneNo);

			if (search != null) {
				String noFromWaterfall = null;

				if (search.getItems() != null
						&& !search.getItems().isEmpty()
						&& search.getItems().get(0) != null
						&& search.getItems().get(0).getPhone() != null
						&& !search.getItems().get(0).getPhone().isEmpty()
						&& search.getItems().get(0).getPhone().get(0) != null) {
					noFromWaterfall = search.getItems().get(0).getPhone().get(0).getNumber();
				}

				// Formatting happens only when the first result has a number that differs from
				// phoneNo.
				if (noFromWaterfall != null && (noFromWaterfall == null || !noFromWaterfall
						.equals(phoneNo))) {

					String countryZipCode = "";

					if (phoneNo != null && phoneNo.length() > 1) {

						String country = null;
						if (search != null && Search.hasPhoneNumbers(search)) {
							if (search.getItems() != null
									&& search.getItems().size() > 0
									&& search.getItems().get(0).getAddress() != null
									&& search.getItems().get(0).getAddress().size() > 0) {
								country = search.getItems().get(0).getAddress().get(0)
										.getCountry();

								Logger.e(CalldoradoUtils.TAG, "getCountryZipCode()     country = " + country);
							}
						}
						List<Country> countries = getAllCountries2();

						for (Country c : countries) {
							// The address country may be given either as a code or as a full name,
							// so both fields are compared, ignoring case.
							if ((country != null && c != null && c.code != null
									&& c.code.toLowerCase().equals(country
									.toLowerCase())) || (country != null && c != null && c.name != null
									&& c.name.toLowerCase().equals(country.toLowerCase()))) {
								countryZipCode = c.prefix;
								Logger.e(CalldoradoUtils.TAG, "getCountryZipCode()    zipCode found in loop1    zip = " + countryZipCode);
								break;
							}
						}



						// Falls back to the SIM country's prefix when the address gave none. This
						// loop has no break, so the last matching entry wins.
						if (countryZipCode == null || TextUtils.isEmpty(countryZipCode)) {

							Country country2 = getCountryFromSim(context);
							String countryCode = country2 != null ? country2.code: "";
							for (Country c : countries) {
								if ((countryCode != null && c != null && c.code != null
										&& c.code.toLowerCase().equals(countryCode
												.toLowerCase())) || (countryCode != null && c != null && c.name != null
										&& c.name.toLowerCase().equals(countryCode.toLowerCase()))) {
									countryZipCode = c.prefix;
									Logger.e(CalldoradoUtils.TAG, "getCountryZipCode()    zipCode found in loop2    zip = " + countryZipCode);
								}
							}
						}
					}

					Logger.e(CalldoradoUtils.TAG, "search.phoneNo = " + (search.getItems().get(0).getPhone()) + "," +
							"        countryZipCode = " + countryZipCode);


					if (phoneNo != null) {
						Logger.e(CalldoradoUtils.TAG, "phoneNo not null");

						if (search != null && !phoneNo.isEmpty()) {

							if (phoneNo.charAt(0) == '+') {
								if (!countryZipCode.isEmpty() && phoneNo
										.substring(1, countryZipCode.length() + 1)
										.equals(countryZipCode)) {
									String newPhoneNo = "(" + phoneNo;

									// The "(" added in front shifts every index by one, so the cut
									// after "(+" and the prefix falls at prefix length + 2.
									String preSpaceString = newPhoneNo
											.substring(0, countryZipCode.length() + 2);
									String postSpaceString = newPhoneNo
											.substring(countryZipCode.length() + 2);
									newPhoneNo = preSpaceString + ")" + postSpaceString;
									return newPhoneNo;
								}
							} else if (phoneNo.length() > 3 && phoneNo.startsWith("00") && phoneNo
									.substring(2, 2 + countryZipCode.length())
									.equals(countryZipCode)) {
								String newPhoneNo = "(" + phoneNo;

								// The "(" plus the two zeros put the cut at prefix length + 3.
								// This form adds a space after ")", while the "+" form does not.
								int firstSpace = countryZipCode.length() + 3;

								Logger.e(CalldoradoUtils.TAG, "First space index: " + firstSpace);

								String preSpaceString = newPhoneNo.substring(0, firstSpace);

								Logger.e(CalldoradoUtils.TAG, "Pre space string: " + preSpaceString);

								String postSpaceString = newPhoneNo.substring(firstSpace);
								newPhoneNo = preSpaceString + ")" + " " + postSpaceString;
								return newPhoneNo;
							}

						}
					}
				}
				return phoneNo;

			} else {
				Logger.e(CalldoradoUtils.TAG, "returning number as defined by server");
				return phoneNo;
			}
		} else {

			return CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber();
		}
	}


	/**
	 * Only the confirm path exists; the clicked view is not used.
	 */
	private static void notifyPositive(DialogCallback cb, Dialog dialog, View view) {
		cb.onConfirm(dialog);
	}

	/**
	 * Returns whether personalised ads are allowed, that is, true unless the advertising ID has
	 * limit-ad-tracking set. Any failure leaves the default true. AdvertisingIdClient refuses to
	 * run on the main thread and throws there, so a main-thread call always ends in that default.
	 */
	public static boolean hasPhoneNumbersOrAds(Context context) {
		// check if the user wants personalized ads True/False
		boolean personalizedAds = true;
		try {
			personalizedAds = !(AdvertisingIdClient.getAdvertisingIdInfo(context)
					.isLimitAdTrackingEnabled());
			Logger.e(TAG, "mPersonalized_ads_enabled = " + personalizedAds);
		} catch (Exception e) {
			Logger.e(TAG, "error retrieving info on ad personalization, " +
					"  error: " + e.getMessage());
		}

		return personalizedAds;
	}

	/**
	 * Normalises a number into "national;prefix". Whitespace is removed while a leading '+' is
	 * kept. Numbers starting with "+", "00" or "(" have a known prefix stripped. Any other number
	 * is tagged with the SIM country's prefix. For example, "+45 2012 3456" gives "20123456;45",
	 * "004520123456" gives "20123456;45", and "20123456" on a SIM whose prefix is 45 gives
	 * "20123456;45". Null or empty input returns null.
	 */
	public static String getCleanPhoneNo(Context contact, String phone1) {

		Logger.e(TAG, "getCleanPhoneNo()    phone1 = " + phone1);

		String phone = null;

		if (phone1 != null && !phone1.isEmpty()) {

			if (phone1.charAt(0) == '+') {

				String newPhone = phone1.substring(1); // Returns text after char 0
				newPhone = newPhone.replaceAll("\\s+", "");
				newPhone = "+" + newPhone; // Reattach '+' character
				phone = newPhone;
			} else {
				String newPhone = phone1.replaceAll("\\s+", "");
				phone = newPhone;
			}
		}

		if (countryPrefixes == null) {
			CountryCodeMaps maps = new CountryCodeMaps();
			countryPrefixes = maps.getPrefixesByCountry();
		}
		Logger.e(TAG, "getCleanPhoneNo()    phone = " + phone);




		String cleanPhoneNo = null;
		String countryPrefix = "";


			if (phone != null) {

				// A one-character value cannot hold a prefix. Handling it here also guarantees
				// that the substring(0, 2) calls below see at least two characters.
				if (phone.length() <= 1) {

					if (getCountryFromSim(contact) != null) {
						try {
							countryPrefix = getCountryFromSim(contact).prefix;
						} catch (NullPointerException secondTime) {
							Logger.e(TAG, "getCleanNo()   phone = " + phone);
							return phone;
						}
					}

					cleanPhoneNo = phone + ";" + countryPrefix;

				} else if (phone.charAt(0) == '+' || phone.substring(0, 2).equals("00") || phone
								.charAt(0) == '(') {


					// Prefixes are tried in HashMap iteration order and the first match wins. When
					// two prefixes both fit the start of a number, iteration order alone decides
					// which one is used. If none match, cleanPhoneNo stays null and null is
					// returned.
					Iterator it = countryPrefixes.entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry pair = (Map.Entry) it.next();



						String prefix = "" + pair.getValue();

						if (phone.charAt(0) == '+' && phone.length() > prefix.length() && phone
										.substring(1, 1 + prefix.length())
										.equals(prefix)) {
							countryPrefix = prefix;
							cleanPhoneNo = phone.substring(1 + countryPrefix.length())
									+ ";"
									+ countryPrefix;
							break;
						} else if (phone.substring(0, 2).equals("00") && phone.length() > prefix
								.length() + 1 && phone
								.substring(2, 2 + prefix.length()).equals(prefix)) {
							countryPrefix = prefix;
							cleanPhoneNo = phone.substring(2 + countryPrefix.length())
									+ ";"
									+ countryPrefix;
							break;
						} else if (phone.charAt(0) == '(' && phone.contains(")") && phone
								.length() > phone.indexOf(')') && phone.substring(0, phone.indexOf(
								')')).contains(prefix)) {
							countryPrefix = prefix;
							Logger.e(TAG, "getCleanNo()   phone.substring(phone.indexOf(')') + " +
									"1) " +
									" + \";\" + countryZipCode = " + (phone.substring(phone
											.indexOf(')') + 1) + ";" + countryPrefix));
							cleanPhoneNo = phone.substring(phone.indexOf(')') + 1) + ";"
									+ countryPrefix;
							break;
						}

					}
				} else {
					Logger.e(TAG, "getCleanPhoneNo()    phone3 = ");
					if (getCountryFromSim(contact) != null) {
						try {
							countryPrefix = getCountryFromSim(contact).prefix;
						} catch (NullPointerException secondTime) {
							Logger.e(TAG, "getCleanNo()   phone = " + phone);
							return phone;
						}
					}
					Logger.e(TAG, "getCleanNo()   phone + \";\" + countryZipCode = " + (phone +
							";" + countryPrefix));
					cleanPhoneNo = phone + ";" + countryPrefix;
				}

				return cleanPhoneNo;
			}

		return null;
	}

	/**
	 * Matches the first result's first address city, ignoring case, against every ISO country
	 * code. new Locale("", code).getCountry() returns the code itself, so name and code hold the
	 * same text. Without a match it falls back to the SIM country, then to the locale. The
	 * returned Country has only code and name set. A phoneNo of one character or fewer returns
	 * null.
	 */
	public static Country getCountryForScraping(Context con,
			Search searchResult, String phoneNo) {



		if (phoneNo != null && phoneNo.length() > 1) {

			String country = null;
			if (searchResult != null && Search.hasPhoneNumbers(searchResult)) {

				country = searchResult.getItems().get(0).getAddress().get(0).getCity();
			}

			List<Country> list = new ArrayList<>();
			String[] isoCountryCodes = Locale.getISOCountries();
			for (String isoCountryCode : isoCountryCodes) {
				Country country2 = new Country();
				country2.code = isoCountryCode;
				country2.name = new Locale("", isoCountryCode).getCountry();
				list.add(country2);
			}


			for (Country country2 : list) {
				if ((country != null && country2 != null && country2.code != null && country2.code
						.toLowerCase().equals(country.toLowerCase())) || (country != null
						&& country2 != null && country2.name != null && country2.name.toLowerCase()
						.equals(country.toLowerCase()))) {
					Logger.e(CalldoradoUtils.TAG, "returning country for scraping: " + country2.name);
					return country2;
				}
			}
			Logger.e(CalldoradoUtils.TAG, "failed to extract country first loop");

			Country country2 = null;
			TelephonyManager tMngr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			if (tMngr.getSimCountryIso() != null) {
				String countryCode = tMngr.getSimCountryIso();


				if (countryCode == null || TextUtils.isEmpty(countryCode)) {
					// Get current locale country
					countryCode = con.getResources().getConfiguration().locale.getCountry();

					for (Country c : list) {
						if (c.code.toLowerCase().equalsIgnoreCase(countryCode.toLowerCase())) {
							country2 = c;
							break;


						}
					}

				} else {
					for (Country c : list) {
						if (c.code.toLowerCase().equalsIgnoreCase(countryCode.toLowerCase())) {
							country2 = c;
							break;
						}
					}
				}


			}

			if (country2 != null) {
				return country2;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Starts from the resources' heightPixels and switches to the display's real height only for
	 * the listed Samsung and Xiaomi models. The manufacturer is matched case-sensitively and the
	 * model by substring, so "SM-G955" also matches its variants. The shared screenHeight field is
	 * overwritten along the way.
	 */
	public static int getRealScreenHeight2(Activity context) {
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		Logger.e(TAG, "getRealScreenHeight()    screenHeight = " + screenHeight);

		try {
			Logger.e(TAG, "manufacturer = " + Build.MANUFACTURER + ",      model = " + Build.MODEL);

			Point realSize = new Point();
			if (Build.MANUFACTURER.equals("samsung") && (Build.MODEL.contains("SM-G950F") || Build.MODEL.contains("SM-G955") || Build.MODEL.contains("SM-G960") || Build.MODEL.contains("SM-G965F"))) {
				Logger.e(TAG, "using real screen height");

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					context.getWindowManager().getDefaultDisplay().getRealSize(realSize);
					screenHeight = realSize.y;
					Logger.e(TAG, "getRealScreenHeight()    realScreenHeight = " + screenHeight);
				}
			} else if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.contains("MI 8")) {
				Logger.e(TAG, "using real screen height");

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					context.getWindowManager().getDefaultDisplay().getRealSize(realSize);
					screenHeight = realSize.y;
					Logger.e(TAG, "getRealScreenHeight()    realScreenHeight = " + screenHeight);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenHeight;
	}

	/**
	 * Returns true if app is being run on an Emulator, otherwise false
	 */
	public static boolean isEmulator() {
		// Any single match counts: generic or unknown fingerprints, SDK or emulator model names,
		// Genymotion as manufacturer, a generic brand together with a generic device, or the
		// google_sdk product.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL
				.contains("Android SDK built for x86") || Build.MANUFACTURER
				.contains("Genymotion") || (Build.BRAND
				.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk"
				.equals(Build.PRODUCT);
	}

	/**
	 * Opens the system app details screen for this package in a new task with request code 0.
	 */
	public static void openAppSettings(final Activity activity) {
		Logger.e(TAG, "Going to settings");

		// Settings Window Intent
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName()));

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(intent, 0);

	}

	/**
	 * toString() of these constants is sent as the "eventType" extra by sendFirebaseEvent.
	 */
	public enum EventType {
		firebase,
		crashlytics
	}

	// Broadcast an intent over for self-reporting
	/**
	 * Keeps the last reason an ad load ended without an ad, with its time, in the investigation
	 * preferences (read by the debug screen and the support mail).
	 */
	public static void saveInvestigationError(Context context, String error) {
		context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
				.putString("INVESTIGATION_KEY_ERROR", error)
				.putLong("INVESTIGATION_KEY_ERROR_TIME", System.currentTimeMillis()).apply();
	}

	/**
	 * Sends the event only when some receiver for the action exists and stats are enabled in
	 * config. It then sends an explicit broadcast to each matching receiver, which may live in
	 * another package. The same Intent is reused, with its component replaced on each pass. Any
	 * exception is swallowed.
	 */
	public static void sendFirebaseEvent(Context context, String eventName, EventType eventType,
			String fullText) {

		try {

			Intent intent = new Intent("custom_firebase_event");
			boolean receiverRegistered = false;

			List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			if (context.getPackageManager().queryBroadcastReceivers(new Intent("custom_firebase_event"), PackageManager.GET_META_DATA).size() > 0) {
				receiverRegistered = true;
			} else {
				Logger.e(TAG, "failed to find a receiver for firebase events");
			}
			if (receiverRegistered) {

				if (CalldoradoApplication.getInstance(context).getClientConfig().isStatsEnabled()) {

					Logger.e(TAG, "sendFirebaseEventIfPossible()   eventName = " + eventName + "," +
							"     eventType = " + eventType + ",     fullText = " + fullText);

					for (ResolveInfo resolveInfo : list) {

						String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
						String clsName = resolveInfo.activityInfo.name;

						ComponentName cName = new ComponentName(pkgName, clsName);
						intent.putExtra("eventName", eventName);
						intent.putExtra("eventType", eventType.toString());
						intent.putExtra("fullText", fullText);
						// An explicit component reaches manifest-registered receivers, which from
						// API 26 no longer receive implicit broadcasts.
						intent.setComponent(cName);
						context.sendBroadcast(intent);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A BitmapDrawable icon returns the drawable's own bitmap. An adaptive icon has its background
	 * and foreground layers drawn into a new bitmap at the layers' intrinsic size. Any other
	 * drawable type, or an unknown package, returns null.
	 */
	public static Bitmap getAppIconBitmap(PackageManager packageManager, String adpAppPackage) {
		try {
			Drawable appIcon = packageManager.getApplicationIcon(adpAppPackage);
			if (appIcon instanceof BitmapDrawable) {
				return ((BitmapDrawable) appIcon).getBitmap();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appIcon instanceof AdaptiveIconDrawable) {
				Drawable backgroundDr = ((AdaptiveIconDrawable) appIcon).getBackground();
				Drawable foregroundDr = ((AdaptiveIconDrawable) appIcon).getForeground();

				Drawable[] drr = new Drawable[2];
				drr[0] = backgroundDr;
				drr[1] = foregroundDr;

				LayerDrawable layerDrawable = new LayerDrawable(drr);

				int width = layerDrawable.getIntrinsicWidth();
				int height = layerDrawable.getIntrinsicHeight();

				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bitmap);
				layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				layerDrawable.draw(canvas);

				return bitmap;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setRoundedBackground(View v, int color, int rounding) {

		GradientDrawable glassyDrawable = new GradientDrawable();
		glassyDrawable.setShape(GradientDrawable.RECTANGLE);

		// The rounding is given in dp and converted to pixels, rounded up, before it is set as the
		// corner radius.
		glassyDrawable.setCornerRadius((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rounding, v.getContext().getResources().getDisplayMetrics())));
		glassyDrawable.setColor(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(glassyDrawable);
		} else {
			v.setBackgroundDrawable(glassyDrawable);
		}

	}

	/**
	 * Lowers the text size in 1 px steps until the measured text is at most 90 pixels wide,
	 * regardless of screen density. The loop always ends, because at size 0 the bounds are empty.
	 * For example, text measuring 120 px at 40 px size keeps shrinking until it fits within 90 px.
	 */
	public static void shrinkTextToWidth(TextView textView) {
		
		int desiredWidth = 90;
		Logger.e(TAG, "desiredWidth = " + desiredWidth);
		Paint textPaint = new Paint();
		Rect bounds = new Rect();
		textPaint.setTypeface(textView.getTypeface());
		float textSize = textView.getTextSize();
		textPaint.setTextSize(textSize);
		String text = textView.getText().toString();
		textPaint.getTextBounds(text, 0, text.length(), bounds);

		while (bounds.width() > desiredWidth) {

			Logger.e(TAG, "textSize = " + textSize);

			textSize--;
			textPaint.setTextSize(textSize);
			textPaint.getTextBounds(text, 0, text.length(), bounds);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


	}

	/**
	 * Builds the dialog in code: an optional bold title, an optional scrollable body, and a button
	 * row. A zero-width filler with weight 10 pushes the buttons to the right, decline before
	 * accept. Each button is added only when its label is non-empty, so with neither there is just
	 * the filler. Clicks go to the callback, which must dismiss the dialog itself.
	 */
	public static Dialog createOptinDialog(final Activity activity, String header, String desc, String accept, String decline, final DialogCallback cancelable) {
		final Dialog outerDialog = new Dialog(activity);

		LinearLayout rootLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
		// Pixel perfect at 32dp:
		rootLayout.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()))));

		if (header != null && !header.isEmpty()) {
			TextView title = new TextView(activity);
			title.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTitleColor());
			title.setTypeface(null, Typeface.BOLD);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			title.setText(header);
			rootLayout.addView(title);
		}

		if (desc != null && !desc.isEmpty()) {
			LinearLayout.LayoutParams innerLinParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// A body longer than 400 characters gets a fixed height of half the screen, so its
			// scroll view scrolls instead of growing the dialog past the screen.
			if (desc.length() > 400) {
				screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

				innerLinParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						screenHeight / 2);
			}

			ScrollView scrollView = new ScrollView(activity);
			LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.setFillViewport(true);

			scrollView.setLayoutParams(scrollViewParams);
			scrollView.setPadding(
					(int) Math.abs(Math.ceil(TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
									activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
									activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
									activity.getResources().getDisplayMetrics()))),
					0);

			LinearLayout textViewHolder = new LinearLayout(activity);
			textViewHolder.setOrientation(LinearLayout.VERTICAL);

			TextView body = new TextView(activity);
			body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			body.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTextColor());
			body.setText(desc);

			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewParams.bottomMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10,
					activity.getResources().getDisplayMetrics())));
			body.setLayoutParams(textViewParams);

			textViewHolder.addView(body);
			scrollView.addView(textViewHolder);

			rootLayout.addView(scrollView, innerLinParams);
		}

		// Row layout wrapper
		LinearLayout rowWrapper = new LinearLayout(activity);
		rowWrapper.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams rowWrapperParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative right margin of 10 dp pulls the row outward, so the buttons' inner padding
		// lines their text up with the content edge.
		rowWrapperParams.setMargins(0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics()))),
				-(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, activity.getResources().getDisplayMetrics()))), 0);

		// Filler layout
		LinearLayout filler = new LinearLayout(activity);
		filler.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 10);

		// The wrapper around the yay and nay;
		LinearLayout yay_and_nay_container = new LinearLayout(activity);
		yay_and_nay_container.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams yay_and_nay_container_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

		if (decline != null && !decline.isEmpty()) {
			//<editor-fold desc="Nay button" defaultstate="collapsed">
			LinearLayout nayLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams nayLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			nayLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
			nayLayout.setClickable(true);
			nayLayout.setPadding(
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5,
							activity.getResources().getDisplayMetrics()))));
			nayLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelable.onDecline(outerDialog);
				}
			});
			LinearLayout.LayoutParams nayTextParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nayTextParams.gravity = Gravity.CENTER;
			TextView nay = new TextView(activity);
			nay.setText(decline);
			nay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nay.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			nay.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
			nayLayout.addView(nay, nayTextParams);

			yay_and_nay_container
					.addView(nayLayout, nayLayoutParams);
			//</editor-fold>
		}

		if (accept != null && !accept.isEmpty()) {
			//<editor-fold desc="Yay Button" defaultstate="collapsed">
			LinearLayout yayLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams yayLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			yayLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
			yayLayout.setClickable(true);
			yayLayout.setPadding(
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10,
							activity.getResources().getDisplayMetrics()))),
					(int) Math.abs(Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5,
							activity.getResources().getDisplayMetrics()))));
			yayLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelable.onConfirm(outerDialog);
				}
			});
			LinearLayout.LayoutParams yayTextParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			yayTextParams.gravity = Gravity.CENTER;
			TextView yay = new TextView(activity);
			yay.setText(accept);
			yay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			yay.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			yay.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
			yayLayout.addView(yay, yayTextParams);

			yay_and_nay_container
					.addView(yayLayout, yayLayoutParams);

			//</editor-fold>
		}

		rowWrapper.addView(filler, fillerParams);
		rowWrapper.addView(yay_and_nay_container, yay_and_nay_container_params);

		rootLayout.addView(rowWrapper, rowWrapperParams);

		// This rounded drawable replaces the plain background colour set earlier; its corners are
		// 5 dp.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
				CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor(),
				CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor()});
		drawable.mutate();

		int y = 0;

		if (activity != null) {
			y = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
					activity.getResources().getDisplayMetrics()));
		}
		float r = y;
		float[] roundedCorners = new float[]{
				r, r,//top left
				r, r,//top right
				r, r,//bottom right
				r, r//bottom left
		};

		drawable.setCornerRadii(roundedCorners);

		rootLayout.setBackgroundDrawable(drawable);

		outerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		outerDialog.setContentView(rootLayout);
		outerDialog.setCanceledOnTouchOutside(false);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float yInches = dm.heightPixels / dm.ydpi;
		float xInches = dm.widthPixels / dm.xdpi;
		double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
		try {
			Logger.e(CalldoradoUtils.TAG,
					"optinDialog: xInches = " + xInches + ",        yInches = " + yInches);

			if (diagonalInches >= 6.5) {
				// 6.5inch device or bigger
				outerDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6),
						LayoutParams.WRAP_CONTENT);
			}
			// smaller device
			else {
				outerDialog.getWindow().setLayout((int) (dm.widthPixels * 0.9),
						LayoutParams.WRAP_CONTENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outerDialog;
	}

	/** Whether a comma-separated config holds the entry. */
	public static boolean containsEntry(String config, String entry) {
		if (config == null) {
			return false;
		}
		for (String part : config.split(",")) {
			if (part.trim().equals(entry)) {
				return true;
			}
		}
		return false;
	}

	/** Yes/no dialog with the given texts; a null "no" label uses Cancel. */
	public static Dialog createConfirmDialog(final Activity activity, String title, String message, String yes, String no,
			final DialogCallback callback) {
		// The one-element array lets the button lambdas refer to a dialog that is only created
		// after them. It is filled before the dialog can be shown. AlertDialog buttons dismiss the
		// dialog themselves.
		final Dialog[] dialog = new Dialog[1];
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity)
				.setTitle(title).setMessage(message);
		if (yes != null) {
			builder.setPositiveButton(yes, (d, w) -> callback.onConfirm(dialog[0]));
		}
		builder.setNegativeButton(no != null ? no : DialogTextHolder.getInstance(activity).cancelLabel,
				(d, w) -> callback.onDecline(dialog[0]));
		dialog[0] = builder.create();
		return dialog[0];
	}

	/**
	 * Fixed-text confirm dialog: title and message come from DialogTextHolder, the cancel label is
	 * upper-cased, and the OK label is the platform's. The "don't show again" checkbox is created
	 * always but shown only when config enables it.
	 */
	public static Dialog createConfirmDialog(final Activity activity, final DialogCallback cancelable)
	{
		final Dialog outerDialog = new Dialog(activity);

		LinearLayout rootLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
		// Pixel perfect at 32dp:
		rootLayout.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), 
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), 
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics()))), 
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()))));

		TextView title = new TextView(activity);
		title.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTitleColor());
		title.setTypeface(null, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setText(DialogTextHolder.getInstance(activity).confirmTitle);
		rootLayout.addView(title);

		LinearLayout.LayoutParams innerLinParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ScrollView scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setFillViewport(true);

		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics()))), 
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()))), 
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics()))), 
				0);

		LinearLayout textViewHolder = new LinearLayout(activity);
		textViewHolder.setOrientation(LinearLayout.VERTICAL);

		TextView body = new TextView(activity);
		body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		body.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTextColor());
		body.setText(DialogTextHolder.getInstance(activity).confirmMessage);

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		textViewParams.bottomMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics())));
		body.setLayoutParams(textViewParams);

		final CheckBox dontShowAgain = new CheckBox(activity);
		dontShowAgain.setText(DialogTextHolder.getInstance(activity).dontShowAgain);
		dontShowAgain.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTextColor());
		ColorStateList colorStateList = new ColorStateList(
				new int[][]{			
						new int[]{-android.R.attr.state_checked}, //unchecked
						new int[]{android.R.attr.state_checked} //checked
				},
				new int[]{
						CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor() //unchecked
						,CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor() //checked
				}
				);
		if (Build.VERSION.SDK_INT >= 21) {
			dontShowAgain.setButtonTintList(colorStateList);
		}

		// CompoundButton keeps a single change listener, so the one set further down replaces this
		// one before the dialog is returned.
		dontShowAgain.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				CalldoradoApplication.getInstance(activity).getClientConfig().setDontShowAgain(isChecked);
			}
		}
				);

		textViewHolder.addView(body);
		if (CalldoradoApplication.getInstance(activity).getClientConfig().isDontShowAgainEnabled())
			textViewHolder.addView(dontShowAgain);
		scrollView.addView(textViewHolder);

		rootLayout.addView(scrollView, innerLinParams);

		// Row layout wrapper
		LinearLayout rowWrapper = new LinearLayout(activity);
		rowWrapper.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams rowWrapperParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowWrapperParams.setMargins(0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics())))
				, -(int)Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()))), 0);

		// Filler layout
		LinearLayout filler = new LinearLayout(activity);
		filler.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 10);		

		// The wrapper around the yay and nay;
		LinearLayout yay_and_nay_container = new LinearLayout(activity);
		yay_and_nay_container.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams yay_and_nay_container_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

		
		LinearLayout nayLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams nayLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		nayLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
		nayLayout.setClickable(true);
		nayLayout.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()))));
		nayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelable.onDecline(outerDialog);
			}
		});
		LinearLayout.LayoutParams nayTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nayTextParams.gravity = Gravity.CENTER;
		TextView nay = new TextView(activity);
		nay.setText(DialogTextHolder.getInstance(activity).cancel.toUpperCase());
		nay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		nay.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		nay.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
		nayLayout.addView(nay, nayTextParams);

		yay_and_nay_container.addView(nayLayout, nayLayoutParams);


		LinearLayout yayLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams yayLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		yayLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());
		yayLayout.setClickable(true);
		yayLayout.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()))),
				(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()))));
		yayLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				cancelable.onConfirm(outerDialog);
			}
		});
		LinearLayout.LayoutParams yayTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		yayTextParams.gravity = Gravity.CENTER;
		final TextView yay = new TextView(activity);
		yay.setText(android.R.string.ok);
		yay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		yay.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		yay.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
		yayLayout.addView(yay, yayTextParams);

		yay_and_nay_container.addView(yayLayout, yayLayoutParams);

		rowWrapper.addView(filler, fillerParams);
		rowWrapper.addView(yay_and_nay_container, yay_and_nay_container_params);

		rootLayout.addView(rowWrapper, rowWrapperParams);

		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
				CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor(),
				CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor()});
		drawable.mutate();

		int y = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()));
		
		float r = y;
		float[] roundedCorners = new float[]{
				r, r,//top left
				r, r,//top right
				r, r,//bottom right
				r, r//bottom left
		};

		drawable.setCornerRadii(roundedCorners);

		rootLayout.setBackgroundDrawable(drawable);

		outerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		outerDialog.setContentView(rootLayout);
		outerDialog.setCanceledOnTouchOutside(false);

		dontShowAgain.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				CalldoradoApplication.getInstance(activity).getClientConfig().setDontShowAgain(isChecked);
				// Checking the box stores the choice and disables OK, greying its text to a
				// translucent black, so the user can only cancel. Unchecking restores OK and the
				// accent colour.
				yayLayout.setEnabled(!isChecked);
				if (!isChecked)
					yay.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
				else
					yay.setTextColor(Color.parseColor("#40000000"));
			}
		}
				);
		
		DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        try{
        	Logger.e(CalldoradoUtils.TAG, "optinDialog: xInches = " + xInches + ",        yInches = " + yInches);

        	if(diagonalInches>=6.5){
        	    // 6.5inch device or bigger
        		outerDialog.getWindow().setLayout( (int) (dm.widthPixels * 0.6),LayoutParams.WRAP_CONTENT);
        	}
        	else{
        	    // smaller device
        		outerDialog.getWindow().setLayout( (int) (dm.widthPixels * 0.9),LayoutParams.WRAP_CONTENT);
        	}
        }
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        	return outerDialog;
	}

	public static int dpToPxRounded(Context ctx, int dp)
    {


        // Same conversion as dpToPx, but the absolute value makes negative input positive. For
        // example, -10 dp at density 2 gives 20 px.
        return (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics())));
    }

	/**
	 * Decodes in two passes. The first reads only the image bounds, which are used to pick a
	 * power-of-two sample size. The second decodes the scaled-down bitmap. Undecodable data
	 * returns null from the second pass.
	 */
	public static Bitmap decodeSampledBitmap(byte[] dataBitmap) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(dataBitmap, 0, dataBitmap.length, options);

		options.inSampleSize = CalldoradoUtils.calculateInSampleSize(options);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeByteArray(dataBitmap, 0, dataBitmap.length, options);
	}

	/**
	 * Doubles the sample size while both halved dimensions divided by it stay at least 70. For
	 * example, 1000×800 has halves of 500×400 and reaches 8, which decodes to 125×100. A 1000×50
	 * image stays at 1, because its height is already too small.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options) {

		int rW = 70;
		int rH = 70;

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > rH || width > rW) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) >= rH && (halfWidth / inSampleSize) >= rW) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Records the choice as accepted or opted out; the two flags are always opposite. With
	 * notifySubscribers, every feature flag is switched to match and an update is requested. In
	 * the EEA the terms flag mirrors the choice, and declining clears the accepted conditions.
	 */
	public static void applyOptinChoice(Context ctx, boolean isOptIn, boolean notifySubscribers) {
		ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();
		config.setCfgIsOptInAccepted(isOptIn);
		config.setUserOptOut(!isOptIn);

		if (notifySubscribers) {
			CalldoradoUtils.enableSettings(ctx, isOptIn, true, "acceptCalldorado");
		}
		if (CalldoradoApplication.getInstance(ctx).isEea()) {
			config.setEeaTermsAccepted(isOptIn);
			if (!isOptIn) {
				config.setAcceptedConditions("");
			}
		}

		// Accepting removes pending re-opt-in notifications. Declining with an "optin" trigger
		// schedules re-opt-in from the re-activate dialog conditions' days value and returns early.
		if (isOptIn) {
			NotificationScheduler.removeAllReoptinNotifications(ctx);
			NotificationScheduler.cancelAllReoptinNotifications(ctx);
		} else if (containsTrigger(config.getReActivateDialogConditions(), "optin")) {
			setActivationDate(ctx, config.getReActivateDialogConditions());
			return;
		}
		// A null schedule stores a re-opt-in date of Long.MAX_VALUE, so re-opt-in is effectively
		// never scheduled.
		setActivationDate(ctx, (String) null);
	}

	/**
	 * Sets all twelve feature flags to v and increments cstId. When disabling, it calls the
	 * application's disable hook. With forceRequest it also asks subscribers to refresh.
	 */
	public static void enableSettings(Context ctx, boolean v, boolean forceRequest,
			String whoDis) {

		Log.d(TAG, "enableSettings from = " + whoDis);

		ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();

		boolean unknownNumbers, missedCalls, completedCalls, whiteAndBlackLists, cdoRedial,
				cdoContact, smsAfterCall, alwaysOnOlad, wicMissedCalls, wicCompletedCalls,
				wicOutgoingCalls, wicLocation;

		unknownNumbers = missedCalls = completedCalls = whiteAndBlackLists = cdoRedial = cdoContact =
				smsAfterCall = alwaysOnOlad = wicMissedCalls = wicCompletedCalls =
						wicOutgoingCalls = wicLocation = v;

		Setting newSettings = new Setting(unknownNumbers, missedCalls, completedCalls,
				whiteAndBlackLists, cdoRedial, cdoContact, smsAfterCall, alwaysOnOlad,
				wicMissedCalls, wicCompletedCalls, wicOutgoingCalls, wicLocation);

		config.applySetting(newSettings, whoDis);
		config.setCstId(config.getCstId() + 1);

		if (!v) {
			CalldoradoApplication.getInstance(ctx);
			CalldoradoApplication.onSettingsDisabled(ctx);
		}

		if (forceRequest) {
			SubscriptionNotifier subscriptionNotifier = new SubscriptionNotifier();
			subscriptionNotifier.requestUpdate(ctx, whoDis);
		}
	}

	/**
	 * Returns true when the view starts below the top of the screen and its bottom ends above the
	 * real screen height, leaving a strip below it. For example, with height 2220, a view at y=100
	 * that is 2000 tall ends at 2100, so the result is true. Any zero or negative reading returns
	 * false.
	 */
	public static boolean isAppFullScreen(Activity activity, View view) {

		int[] location = new int[2];

		view.getLocationOnScreen(location);

		int height = CalldoradoUtils.getRealScreenHeight2(activity);
		int bottomViewHeight = view.getMeasuredHeight();

		Logger.e(TAG, "height = " + height + ",      bottomViewHeight = " + bottomViewHeight);
		Logger.e(TAG, "isAppRunningFullScreen()   ((location[1] + bottomViewHeight) < height)  " +
				"" + ((location[1] + bottomViewHeight) < height) + ",     location[1] = " +
				location[1]);

		return (height > 0 && location[1] > 0 && ((location[1] + bottomViewHeight) < height));
	}

	/**
	 * Gap between the view's bottom edge and the real screen bottom. For example, 2220 − 2000 −
	 * 100 = 120. It returns 0 when the flag is false or the readings are not positive. The result
	 * is not clamped, so a view reaching past the bottom gives a negative value.
	 */
	public static int getNavigationOverlayHeight(Activity activity, View view, boolean bFullscreenForT){
		int navigationOverlayHeight = 0;

		if(!bFullscreenForT){
			return 0;
		}

		int[] location = new int[2];

		view.getLocationOnScreen(location);

		int height = CalldoradoUtils.getRealScreenHeight2(activity);
		int bottomViewHeight = view.getMeasuredHeight();

		Logger.e(TAG, "navigationOverlayHeight = " + (height - bottomViewHeight - location[1]));

		if (height > 0 && location[1] > 0) {
			navigationOverlayHeight = height - bottomViewHeight - location[1];
		}

		return navigationOverlayHeight;
	}

	/**
	 * Splits the schedule on ';' and uses substring matching. Any option containing "triggers"
	 * that also contains the trigger text counts. For example, "days=3;triggers=optin,call"
	 * contains "optin". A null schedule is caught and returns false.
	 */
	public static boolean containsTrigger(String scheduleString, String trigger) {
		try {
			String[] optionArray = scheduleString.split(";");
			for (String option : optionArray) {
				if (option.contains("triggers")) {
					if (option.contains(trigger)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the first option containing "hours" and stores the absolute value of each
	 * comma-separated number. For example, "hours=-2,5" gives [2, 5]. A bad entry stops parsing
	 * but keeps earlier values, so "hours=3,x,5" gives [3].
	 */
	public static ArrayList<Integer> parseHoursSchedule(String scheduleString) {

		ArrayList<Integer> hours = new ArrayList<Integer>();

		try {
			String[] optionArray = scheduleString.split(";");

			for (String option : optionArray) {
				if (option.contains("hours")) {
					String days = option.split("=")[1];
					String[] daysArray = days.split(",");
					for (String day : daysArray) {
						hours.add(Math.abs(Integer.parseInt(day)));
					}
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hours;
	}

	/**
	 * Same rules as parseHoursSchedule, for the first option containing "days". For example,
	 * "days=7;triggers=optin" gives [7]. A null string or no days option gives an empty list.
	 */
	public static ArrayList<Integer> parseDaysSchedule(String scheduleString) {

		ArrayList<Integer> days = new ArrayList<Integer>();

		try {
			String[] optionArray = scheduleString.split(";");

			for (String option : optionArray) {
				if (option.contains("days")) {
					String daysString = option.split("=")[1];
					String[] daysArray = daysString.split(",");
					for (String day : daysArray) {
						days.add(Math.abs(Integer.parseInt(day)));
					}
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	public static void setActivationDate(Context ctx, String scheduleString) {
		ClientConfig config = CalldoradoApplication.getInstance(ctx).getClientConfig();

		Calendar calendar = Calendar.getInstance();
		// Null means never, stored as Long.MAX_VALUE. A days entry moves the date to now plus the
		// first day count, so "days=7" gives one week from now. A schedule without days leaves the
		// stored date unchanged.
		if (scheduleString == null) {
			calendar.setTimeInMillis(Long.MAX_VALUE);
			config.setReOptinActivationDate(calendar.getTimeInMillis());
		} else if (CalldoradoUtils.parseDaysSchedule(scheduleString).size() > 0) {
			calendar.add(Calendar.DAY_OF_MONTH,
					CalldoradoUtils.parseDaysSchedule(scheduleString).get(0));
			config.setReOptinActivationDate(calendar.getTimeInMillis());
		}

		Logger.e(TAG, "setActivationDate = " + calendar.getTime().toString());
	}

	/**
	 * From Lollipop, the theme's borderless ripple is applied, recoloured grey. If a
	 * ClassCastException is thrown, a grey pressed selector is used instead. Older releases always
	 * get that selector, through the setter their API level supports.
	 */
	public static void setBackgroundRipple(Context context, View view) {
		boolean material = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		boolean jb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

		if (material) {
			try {
				new RippleConfig();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.setBackground(CalldoradoUtils
							.getRippleBackground(context.getApplicationContext(), view,
									Color.parseColor("#8A8A8A"), true));
				}

			} catch (ClassCastException cce) {
				view.setBackground(CalldoradoUtils.createSelectorDrawable("#D4D4D4", "#00000000"));
			}
		} else if (jb) {
			view.setBackground(CalldoradoUtils.createSelectorDrawable("#D4D4D4", "#00000000"));
		} else {
			view.setBackgroundDrawable(
					CalldoradoUtils.createSelectorDrawable("#D4D4D4", "#00000000"));
		}
	}

	/**
	 * Read only by decodeString and invokeDecodedGetter, and assigned once by the static
	 * initializer below.
	 */
	private static byte[] obfuscatedData = null;
	private static int decodeKey;

	private static void initData()
	{
		obfuscatedData = new byte[]{62, -12, 8, 63, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

		decodeKey = 197;
	}

	static
	{
		// Runs when the class is first used, before any static method can call decodeString.
		initData();
	}

	/**
	 * Builds a string of lengthIndex * 9 + 14 bytes. The first byte comes from seed. Each
	 * following byte is the previous one minus the next table entry minus 8, reading from offset +
	 * 5 onward. The String constructor with a high byte of 0 turns each byte into one character.
	 */
	private static String decodeString(int lengthIndex, int offset, byte seed)
	{
		int value = 103 - seed * 6;
		int index = offset + 4;
		byte[] data = obfuscatedData;
		int length = lengthIndex * 9 + 14;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			value = value + -last - 8;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			out[pos] = (byte) value;
			int next = pos + 1;
			if (pos == last) {
				return new String(out, 0);
			}
			index++;
			value = value + -data[index] - 8;
			pos = next;
		}
	}

	// Invokes a no-argument method whose class and method names are decoded at runtime;
	// a failure is rethrown unchecked as its underlying cause
	private static String invokeDecodedGetter(Context context)
	{
		// The returned string is passed wherever a PackageManager call or Intent.setPackage
		// expects a package name. Reflection wraps failures, so the underlying cause is rethrown.
		// Most callers catch Exception, but getAppName catches only NameNotFoundException.
		try {
			byte first = (byte) (decodeKey & 3);
			byte second = (byte) -first;
			return (String) Class.forName(decodeString(first, second, (byte) -second))
					.getMethod(decodeString((byte) obfuscatedData[38], (byte) -obfuscatedData[4], (byte) obfuscatedData[38]))
					.invoke(context);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			throw sneakyThrow(cause != null ? cause : e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
