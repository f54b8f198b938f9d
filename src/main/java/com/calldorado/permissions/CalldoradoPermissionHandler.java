/*
 * Runs the start-up and runtime-permission flow. initCalldorado2 stores the launch state and then
 * calls prepareConfig, startInitService and showStartupAlert. That chain ends in
 * handlePermissions2, which either starts the optin screen, runs the reoptin check, or builds a
 * request through handlePermissionRequest. Requests launch PermissionCheckActivity via
 * startPermissionCheckActivity, and results come back through returnCallbackData, which hands them
 * to whichever static callback is set and then clears it. All state lives in static fields
 * (callbacks, extra permissions, the external-request flag, the launching activity), so each entry
 * call overwrites what an earlier one set. Per-permission statuses are read from default
 * SharedPreferences as digit strings.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.CallerIdLauncher;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.permissions.services.InitService;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.NotificationScheduler;
import com.calldorado.util.PermissionChecker;
import sdk.DialogTextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Every member is static, so the class holds one process-wide permission flow at a time. The
 * callback fields are replaced by each new entry call, not queued.
 */
public class CalldoradoPermissionHandler {

	/**
	 * Builds a string of lengthKey*9+14 bytes. The first byte is derived from valueKey. Each later
	 * byte is the previous one minus the next scrambledBytes entry minus 8, reading forward from
	 * index 26 - offsetKey*22. The String(byte[], int hibyte) constructor with hibyte 0 turns each
	 * byte's low 8 bits into one char.
	 */
	private static String decodeString(byte offsetKey, short valueKey, byte lengthKey) {
		int index = 26 - offsetKey * 22;
		byte[] table = CalldoradoPermissionHandler.scrambledBytes;
		// The length grows in steps of 9: lengthKey 0 gives 14 bytes and lengthKey 1 gives 23, so
		// the table must hold that many entries past the start index.
		int length = lengthKey * 9 + 14;
		int value = 103 - valueKey * 6;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int position = 0;
		if (table == null) {
			value = value + -last - 8;
		}
		while (true) {
			decoded[position] = (byte) value;
			if (position == last) {
				return new String(decoded, 0);
			}
			index++;
			position++;
			// The sum is stored through a byte cast, so it wraps modulo 256 rather than
			// overflowing.
			value = value + -table[index] - 8;
		}
	}

    /**
     * Filled once by the static initializer at the end of the class. decodeString reads it, and
     * the permission code takes entries 0 and 6 as decode keys.
     */
    private static byte[] scrambledBytes = null;

	/**
	 * Writes 40 fixed values. Every index decodeString reaches must stay inside these 40 entries,
	 * or it throws ArrayIndexOutOfBoundsException.
	 */
	private static void initScrambledBytes() {
		scrambledBytes = new byte[40];

		scrambledBytes[0] = 0;
		scrambledBytes[1] = -128;
		scrambledBytes[2] = 60;
		scrambledBytes[3] = -94;
		scrambledBytes[4] = -21;
		scrambledBytes[5] = -21;
		scrambledBytes[6] = 2;
		scrambledBytes[7] = -22;
		scrambledBytes[8] = -5;
		scrambledBytes[9] = -2;
		scrambledBytes[10] = -3;
		scrambledBytes[11] = 46;
		scrambledBytes[12] = -61;
		scrambledBytes[13] = -20;
		scrambledBytes[14] = -7;
		scrambledBytes[15] = -14;
		scrambledBytes[16] = 7;
		scrambledBytes[17] = -17;
		scrambledBytes[18] = -14;
		scrambledBytes[19] = 62;
		scrambledBytes[20] = -29;
		scrambledBytes[21] = -52;
		scrambledBytes[22] = -7;
		scrambledBytes[23] = -14;
		scrambledBytes[24] = 7;
		scrambledBytes[25] = -27;
		scrambledBytes[26] = -4;
		scrambledBytes[27] = -6;
		scrambledBytes[28] = -23;
		scrambledBytes[29] = 28;
		scrambledBytes[30] = -25;
		scrambledBytes[31] = -10;
		scrambledBytes[32] = -16;
		scrambledBytes[33] = 2;
		scrambledBytes[34] = -14;
		scrambledBytes[35] = -6;
		scrambledBytes[36] = 15;
		scrambledBytes[37] = -27;
		scrambledBytes[38] = -20;
		scrambledBytes[39] = 0;
	}

	/**
	 * Uses an unchecked generic cast so any Throwable, checked ones included, can leave a method
	 * that declares none. The RuntimeException return type lets callers write throw rethrow(...)
	 * so the compiler treats the branch as ending.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	private static int decodeSeed = 242;
    public static final String TAG = CalldoradoPermissionHandler.class.getSimpleName();
    /**
     * Extra permissions set by requestPermissions. handlePermissionRequest appends those not
     * already in its list, and the field keeps its value across later calls until
     * requestPermissions replaces it.
     */
    private static ArrayList<String> requestedPermissions = null;
    /**
     * Gets the full result in returnCallbackData and is cleared after one delivery. It takes
     * priority over overlayCallback when both are set.
     */
    private static Calldorado.CalldoradoFullCallback fullCallback = null;
    /**
     * Set only by checkOverlayPermission when the overlay screen is launched. Cleared by
     * initCalldorado2 and after one result in returnCallbackData.
     */
    private static Calldorado.CalldoradoOverlayCallback overlayCallback = null;
    /**
     * Once true, lets startPermissionCheckActivity skip its running-check guard.
     */
    private static boolean externalRequest = false;
    /**
     * Passed to the check activity as an extra. When true, it keeps the overlay action out of the
     * request list in handlePermissionRequest.
     */
    private static boolean fromSearch = false;
    /**
     * Set by initCalldorado2. When present, startPermissionCheckActivity starts from it instead of
     * the passed context, and the reference is held statically until replaced.
     */
    private static Activity launchingActivity = null;

    /**
     * Two int constants. handlePermissionRequest compares STATE_OFF (2) with STATE_ON (1), so the
     * requestPermissionActivity flag it derives from them is false.
     */
    public static final class RequestState {
        public static final int STATE_ON = 1;
        public static final int STATE_OFF = 2;
        private static final int[] ALL_STATES = new int[]{STATE_ON, STATE_OFF};

        protected RequestState() {

        }
    }

    /**
     * Initializes Calldorado: stores the launching activity and the settings from the bundle,
     * prepares the configuration, starts the init service and then shows the startup alert
     * and handles the optin and permissions.
     *
     * @param activity,   the activity starting the sdk, required
     * @param bundle,     optional settings (adUnitId, distributionPartnerId, language)
     * @param templateCb, the callback that receives the permission results
     */
    public static void initCalldorado2(final Activity activity, final Bundle bundle, Calldorado.CalldoradoFullCallback templateCb) {
        // A null activity aborts before any config or stats work. templateCb is not stored in that
        // case, and no callback is made.
        if (activity == null) {
            Log.e("Calldorado", "Start calldorado called with illegal null parameters. Calldorado not starting.");
            return;
        }
        Logger.e(TAG, "initCalldorado()...");
        ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
        // Sent on every call, unlike the one-time event below it.
        StatsReceiver.reportEventIfEnabled(activity, "sdk_init_call", null);
        SharedPreferences conversionPrefs = activity.getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
        // Reported once per install: the flag is written with commit() so it is on disk before
        // this method goes on. Nothing is reported unless the user is new.
        if (!conversionPrefs.getBoolean("firstCdoInitSent", false) && clientConfig.isNewUser()) {
            StatsReceiver.reportEventIfEnabled(activity, "first_sdk_start_call", null);
            conversionPrefs.edit().putBoolean("firstCdoInitSent", true).commit();
        }
        // Stored first so that any check activity started later in this flow launches from this
        // activity.
        launchingActivity = activity;
        CallerIdLauncher.softCheck(activity);
        Logger.e(TAG, "initCalldorado: Starting CDO from this class: "
                + activity.getClass().getSimpleName());

        String adUnitId;
        String distributionPartnerId;

        // Missing bundle keys leave the stored ad unit and partner ids unchanged. The language is
        // always passed through, so a bundle without it hands null to setUseLanguage.
        if (bundle != null) {
            adUnitId = bundle.getString("adUnitId");
            if (adUnitId != null) {
                clientConfig.setExternalAdUnitId(adUnitId);
            }
            distributionPartnerId = bundle.getString("distributionPartnerId");
            if (distributionPartnerId != null) {
                clientConfig.setDistributionPartnerId(distributionPartnerId);
            }
            clientConfig.setUseLanguage(bundle.getString("language"));
        }
        // Set before the three steps below, because startInitService and handlePermissions2 can
        // reach returnCallbackData synchronously. Clearing overlayCallback keeps a stale overlay
        // callback from getting the result when templateCb is null.
        fullCallback = templateCb;
        overlayCallback = null;
        // Order matters: prepareConfig sets the optin flags and referral that handlePermissions2
        // (reached through showStartupAlert) reads afterwards.
        prepareConfig(activity);
        startInitService(activity);
        showStartupAlert(activity);
    }

    /**
     * Shows the optin if it has not been shown yet, otherwise requests the permissions
     * or handles the reoptin, depending on the configuration and the API level.
     *
     * @param context,              The context nice to have to make sure where we are running.
     */
    public static void handlePermissions2(Context context) {
        Logger.e(TAG, "handlePermissions() -added permissions version2... ");
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        boolean optInHasBeenShown = clientConfig.hasOptInBeenShown();
        boolean optInShouldShow = clientConfig.shouldShowOptInDialog();
        boolean askAutoRun = clientConfig.shouldAskAutoRun();
        Logger.e(TAG, "handlePermissions()..optInHasBeenShown = " + optInHasBeenShown + ", "
                + "     optInShouldShow = " + optInShouldShow);
        // A server or manifest opt-out is treated like an optin that was already shown, so the
        // flow goes straight to permissions or reoptin.
        if (!optInShouldShow) {
            Logger.e(TAG, "optIn set to not show from server or manifest");
            optInHasBeenShown = true;
        }
        // startOptin can return without showing anything, outside debug mode with no referral.
        // Nothing further runs here in that case, and no callback is sent.
        if (!optInHasBeenShown) {
            Logger.e(TAG, "handling Optin");
            startOptin(context, Calldorado.OptinSource.APP_OPEN);
            return;
        }

        // The runtime path needs both API 23+ and optin enabled. For example, an API 30 device
        // with optin turned off takes the else branch.
        if (Build.VERSION.SDK_INT >= 23 && optInShouldShow) {
            // The overlay request is made only if auto-run asking is on, the user has not declined
            // the overlay prompt for good, and the overlay permission is still needed. Otherwise
            // the reoptin check runs.
            if (askAutoRun && !clientConfig.isNotAskWicPermissionAgain()
                    && CalldoradoUtils.needsOverlayPermission(context)) {
                handlePermissionRequest(context, askAutoRun);
                return;
            }
            // handleReoptin needs an Activity for its dialog and intent. With a plain Context this
            // path only logs and sends no callback.
            if (context instanceof Activity) {
                handleReoptin((Activity) context);
                return;
            } else {
                Logger.e(TAG, "Not handling optin since context is not an activity 1");
                return;
            }
        } else {
            Logger.e(TAG, "API < 23 so skipping permissions but sending feedback for optin and to show that we're done");
            // Apps targeting below 23 get their permissions at install, so the check activity is
            // only started for the auto-start flags. Both flags are true when the auto-start check
            // is needed, and both are false otherwise.
            if (CalldoradoUtils.getTargetSdkVersion(context) < 23) {
                if (AutoStartHelper.shouldCheckAutoStart(context)) {
                    startPermissionCheckActivity(context, null, null, false, true, null, true, true);
                    return;
                } else {
                    startPermissionCheckActivity(context, null, null, false, true, null, false, false);
                    return;
                }
            }
            // Apps targeting 23+ on this path still go through the reoptin check, again only when
            // an Activity is available.
            if (context instanceof Activity) {
                handleReoptin((Activity) context);
                return;
            } else {
                Logger.e(TAG, "Not handling optin since context is not an activity 2");
                return;
            }
        }
    }

    /**
     * Set activation date for future reoptins/reactivation dialog.
     */
    public static void setActivationDate(Context context, String schedule) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        Calendar newCal = Calendar.getInstance();

        // A null schedule pushes the date to Long.MAX_VALUE ms. The now.after check in
        // handleReoptin then never passes, so the dialog stops appearing.
        if (schedule == null) {
            newCal.setTimeInMillis(Long.MAX_VALUE);
            clientConfig.setReOptinActivationDate(newCal.getTimeInMillis());
            Logger.e(TAG, "setActivationDate = " + newCal.getTime().toString());
            return;
        }

        // Only the first parsed interval is used. For a schedule parsing to [3, 7], the date
        // becomes now plus 3 days. An empty list leaves the stored date unchanged.
        ArrayList<Integer> intervals = CalldoradoUtils.parseDaysSchedule(schedule);

        Iterator<Integer> it = intervals.iterator();
        if (it.hasNext()) {
            int nextInterval = it.next();

            newCal.add(Calendar.DAY_OF_MONTH, nextInterval);
            clientConfig.setReOptinActivationDate(newCal.getTimeInMillis());
            Logger.e(TAG, "setActivationDate = " + newCal.getTime().toString());
        }
    }

    /**
     * True only when each listed permission is granted, stored with status '2', or absent from the
     * manifest (see isPermissionBlocked). Above API 27 (O_MR1), READ_CALL_LOG joins the three base
     * permissions.
     */
    public static boolean hasRequiredPermissions(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return isPermissionBlocked(context, Manifest.permission.WRITE_CONTACTS) && isPermissionBlocked(context, Manifest.permission.READ_PHONE_STATE) && isPermissionBlocked(context, Manifest.permission.ACCESS_COARSE_LOCATION) && isPermissionBlocked(context, Manifest.permission.READ_CALL_LOG);
        } else {
            return isPermissionBlocked(context, Manifest.permission.WRITE_CONTACTS) && isPermissionBlocked(context, Manifest.permission.READ_PHONE_STATE) && isPermissionBlocked(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * does the actual permissionCheck in PermissionCheck Activity,
     * by creating a new intent with parameters to pass into the intent.
     *
     * @param context             ,                 the context of the app.
     * @param customPermissions ,                  the custom permission list, if not null.
     * @param calldoPermissionList ,               the permission list to request.
     * @param willIncludeCdoPermission,            boolean to determine if CDO permission are coming to play.
     * @param requestPermissionActivity,           true if we are requesting permission, false otherwise.
     * @param newAskAgainPermissionList,           the permissions that we should ask again for.
     * @param shouldAskForAutoRun,                 true if autorun should be asked for.
     * @param shouldOnlyAskForAutoRun,             true if only autorun should be asked for.
     */
    public static void startPermissionCheckActivity(Context context,
                                                    ArrayList<CustomPermission> customPermissions,
                                                    ArrayList<String> calldoPermissionList,
                                                    boolean willIncludeCdoPermission,
                                                    boolean requestPermissionActivity,
                                                    ArrayList<String> newAskAgainPermissionList,
                                                    boolean shouldAskForAutoRun,
                                                    boolean shouldOnlyAskForAutoRun) {
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        intent.putExtra("requestPermissionActivity", requestPermissionActivity);
        intent.putExtra("willIncludeCalldoPermissions", willIncludeCdoPermission);
        String resolvedValue;
        try {
            // decodeString builds a class name and a method name from keys taken from
            // scrambledBytes. The no-argument method is invoked on context, and its String result
            // becomes the callerPackageName extra.
            byte classKey = (byte) (scrambledBytes[6] - 1);
            Class<?> resolvedClass = Class.forName(decodeString(classKey, classKey, classKey));
            byte methodKey = scrambledBytes[0];
            resolvedValue = (String) resolvedClass.getMethod(decodeString(methodKey, methodKey, methodKey), null).invoke(context, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        // The reflective call runs before the guard below, so its exceptions surface even on calls
        // the guard would have dropped.
        intent.putExtra("callerPackageName", resolvedValue);
        intent.putExtra("calldoradoPermissions", calldoPermissionList);
        intent.putExtra("customPermissions", customPermissions);
        intent.putExtra("askAgainPermissionList", newAskAgainPermissionList);
        intent.putExtra("fromSearch", fromSearch);
        intent.putExtra("shouldAskForAutoRun", shouldAskForAutoRun);
        intent.putExtra("shouldOnlyAskForAutoRun", shouldOnlyAskForAutoRun);
        intent.putExtra("from", TAG);
        // While a permission check is running, only a request made through requestPermissions
        // (externalRequest) starts the activity. Nothing in this class resets that flag
        // afterwards.
        if (CalldoradoApplication.getInstance(context).getClientConfig().isPermissionCheckRunning() && !externalRequest) {
            Logger.logWarning(TAG, "Permission check already running and only one instance can be active at a time ");
            return;
        }
        // NEW_TASK lets a non-activity context start the activity. Combined with MULTIPLE_TASK, it
        // opens a separate task for each launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Once initCalldorado2 has set launchingActivity, later calls use it even when they pass a
        // different context.
        if (launchingActivity != null) {
            launchingActivity.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * returns permission data after all is done (either error cases or all permission asked for).
     * All possible outcomes from the check in startPermissionCheckActivity is sent in here
     * for final processing (sending back permission feedback).
     *
     * @param context              ,           the context of the app.
     * @param permissionNames ,                An array of permission names asked for.
     * @param permissionStatus,                 An array of values respectively to the permission names.
     */
    public static void returnCallbackData(Context context, String[] permissionNames, int[] permissionStatus) {
        Logger.e(TAG, "returning Callback data to local app.   permissionNames = "
                + Arrays.toString(permissionNames) + ",      permissionStatus = " + Arrays
                .toString(permissionStatus));
        // Stays false when getInstance returns null. Otherwise it comes from shouldAskAutoRun, or
        // from isDebugConfig instead.
        boolean isAutoRunEnabled = false;
        // In debug mode the debug config flag replaces the normal one.
        if (CalldoradoApplication.getInstance(context) != null) {
            isAutoRunEnabled = CalldoradoApplication.getInstance(context).getClientConfig().shouldAskAutoRun();
            if (CalldoradoApplication.getInstance(context).isDebugMode()) {
                isAutoRunEnabled = CalldoradoApplication.getInstance(context).getClientConfig().isDebugConfig();
            }
        }

        // At most one callback receives a result, with fullCallback checked first. Each is cleared
        // after use, so a later call, such as an empty result from an early-return path, does not
        // reach it again.
        if (fullCallback != null) {
            fullCallback.onPermissionsResult(isAutoRunEnabled, permissionNames, permissionStatus);
            fullCallback = null;
        } else if (overlayCallback != null) {
            // Status 0 at index 0 counts as granted, since PackageManager.PERMISSION_GRANTED is 0.
            // Null or empty arrays, as sent by the early-return paths, report false.
            if (permissionStatus != null && permissionStatus.length > 0 && permissionStatus[0] == 0) {
                overlayCallback.onOverlayPermissionResult(true);
            } else {
                overlayCallback.onOverlayPermissionResult(false);
            }
            overlayCallback = null;
        } else {
            Logger.e(TAG, "All callbacks are null. sending callback aborted");
        }
    }

    public static void startOptin(Context context, Calldorado.OptinSource origin) {
        final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // Stamps the optin start time so the log below shows the gap since the start timing set in
        // prepareConfig.
        clientConfig.setHandler(System.currentTimeMillis());
        Logger.e("timing", "optin start activity " + (clientConfig.getHandlerTime() - clientConfig.getStartTiming()));

        // Outside debug mode the optin needs a referral. prepareConfig sets an organic one for
        // organic installs. Returning here sends no callback.
        if (!CalldoradoApplication.getInstance(context).isDebugMode() && clientConfig.getGooglePlayReferral() == null) {
            Logger.e(TAG, "Opt In should not show, referral = " +
                    clientConfig.getGooglePlayReferral());
            return;
        }
        Logger.e(TAG, "startLocalOptin");

        Intent intent = new Intent(context, DynamicOptIn.class);
        intent.putExtra("from", origin.toString());
        intent.putExtra("origin", origin.ordinal());
        // A non-activity context has no task of its own to start into, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_FROM_BACKGROUND);
        }
        context.startActivity(intent);
    }

    /**
     * Gets the specific permission status index of the permission we are looking for.
     *
     * @param permission ,                 the permission we are checking for.
     * @return the permission index value (-1 if none,
     * 0 for read_phone_state, 1 for write_contacts and 2 for access_coarse_location)
     */
    public static int getPermissionIndex(String permission) {
        // Indexes match the digit positions in the permissionDeniedDoNotAskAgainStatus preference,
        // default "000". They follow the order handlePermissionRequest uses for its base list. Any
        // other permission gives -1, and permission must not be null.
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            return 0;
        } else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            return 1;
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Handles reoptin and reactivation, triggered either from a notification
     * or from a dialog once the activation date has passed.
     *
     * @param activity -    The activity of the app
     */
    public static void handleReoptin(final Activity activity) {
        Logger.e(TAG, "handling reoptin");
        final ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();

        // Both this exit and the not-yet-due exit below send an empty result, so a waiting
        // fullCallback still gets an answer.
        if (!clientConfig.isReOptinEnabled()) {
            Logger.e(TAG, "reoptin disabled from server");
            returnCallbackData(activity, new String[0], new int[0]);
            return;
        }
        // A launch from a reoptin notification skips the activation-date check.
        if (activity.getIntent().getBooleanExtra("reOptinFromNotification", false)) {

            //only show optin if regular optin, if reactivation then we just go back to settings
            if (!CalldoradoUtils.isOptinRequired(activity)) {
                Logger.e(TAG, "reoptin triggered from notification");
                //reopt in local
                clientConfig.setOptInHasBeenShown(false);

                startOptin(activity, Calldorado.OptinSource.RE_OPTIN_NOTIFICATION);
                return;
            } else {
                // Reactivation happens only when every user setting is off. Otherwise this branch
                // returns with no dialog and no callback.
                if (Calldorado.getUserSettings(activity).isAllDisabled()) {
                    Logger.logInfo(TAG, "reactivate triggered from notification");
                    CalldoradoUtils.applyOptinChoice(activity, true, true);
                    // The extra goes on the calling activity's intent before the settings activity
                    // is created from it.
                    activity.getIntent().putExtra("reactivation", true);

                    Calldorado.createCalldoradoSettingsActivity(activity);

                    // Both calls run so that reoptin notifications already shown and those still
                    // scheduled are cleared.
                    NotificationScheduler.removeAllReoptinNotifications(activity);
                    NotificationScheduler.cancelAllReoptinNotifications(activity);
                }
                return;
            }
        }

        // Compares now against the stored activation date. A date of Long.MAX_VALUE from
        // setActivationDate(null) never passes, and an equal time fails too, because after is
        // strict.
        Calendar now = Calendar.getInstance();
        Calendar activationCal = Calendar.getInstance();
        activationCal.setTimeInMillis(clientConfig.getReOptinActivationDate());

        if (!now.after(activationCal)) {
            Logger.e(TAG, "not time for reoptin or reactivation yet");
            returnCallbackData(activity, new String[0], new int[0]);
            return;
        }

        // The confirm handler repeats the notification branches. On reactivation it also sets a
        // null schedule, so the dialog stops coming back. Neither branch sends a callback.
        final Dialog dialog = CalldoradoUtils.createReoptinDialog(activity, new CalldoradoUtils.DialogCallback() {
            @Override
            public void onConfirm(final Dialog dialog) {
                Logger.e(TAG, "reoptin triggered from dialog");
                if (!CalldoradoUtils.isOptinRequired(activity)) {
                    clientConfig.setOptInHasBeenShown(false);

                    startOptin(activity, Calldorado.OptinSource.RE_OPTIN_DIALOG);
                } else {

                    CalldoradoUtils.applyOptinChoice(activity, true, true);
                    activity.getIntent().putExtra("reactivation", true);

                    Calldorado.createCalldoradoSettingsActivity(activity);

                    NotificationScheduler.removeAllReoptinNotifications(activity);
                    NotificationScheduler.cancelAllReoptinNotifications(activity);
                    setActivationDate(activity, null);
                }
                dialog.dismiss();
            }

            @Override
            public void onDecline(final Dialog dialog) {

            }
        });
        // The dialog is not cancelable, so back-press handling is left to the key listener below.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                Logger.e(TAG, "back from reoptin/reactivate dialog");
                // The listener returns true for every key, consuming them all, and only BACK
                // closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The conditions come from the re-activate set when isOptinRequired is false,
                    // and from the re-optin set otherwise. A schedule is reused only when it names
                    // a "dialog" trigger and has no 0-day interval; otherwise the activation date
                    // is cleared with null. For example, intervals [0, 5] fall to the null branch.
                    if (!CalldoradoUtils.isOptinRequired(activity)) {
                        ArrayList<Integer> intervals = CalldoradoUtils.parseDaysSchedule(clientConfig.getReActivateDialogConditions());
                        if (CalldoradoUtils.containsTrigger(clientConfig.getReActivateDialogConditions(), "dialog") &&
                                !intervals.contains(0)) {
                            CalldoradoUtils.setActivationDate(activity,
                                    clientConfig.getReActivateDialogConditions());
                        } else {
                            CalldoradoUtils.setActivationDate(activity, (String) null);
                        }
                    } else {
                        ArrayList<Integer> intervals = CalldoradoUtils.parseDaysSchedule(clientConfig.getReOptinDialogConditions());
                        if (CalldoradoUtils.containsTrigger(clientConfig.getReOptinDialogConditions(), "dialog") &&
                                !intervals.contains(0)) {
                            CalldoradoUtils
                                    .setActivationDate(activity,
                                            clientConfig.getReOptinDialogConditions());
                        } else {
                            CalldoradoUtils.setActivationDate(activity, (String) null);
                        }
                    }
                    // Dismissing and then sending an empty result releases a waiting fullCallback
                    // after the user backs out.
                    dialog.dismiss();
                    returnCallbackData(activity, new String[0], new int[0]);
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Prepares the required configurations needed to run CDO.
     *
     * @param context -    The context of the app
     */
    public static void prepareConfig(Context context) {
        final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        // Both timestamps take the current time. startOptin later logs the gap from the start
        // timing.
        clientConfig.setApiReferrerTimestamp(System.currentTimeMillis());
        clientConfig.loadPackageName(context);

        clientConfig.markCalldoradoStartCalled();

        clientConfig.setStartTiming(System.currentTimeMillis());
        // When local optin is off and was never shown, consent is recorded as accepted and opt-out
        // is cleared, so the user counts as opted in without a dialog.
        clientConfig.setShowOptInDialog(CalldoradoUtils.isLocalOptin(context));
        if (!clientConfig.shouldShowOptInDialog() && !clientConfig.hasOptInBeenShown()) {
            clientConfig.setCfgIsOptInAccepted(true);
            clientConfig.setUserOptOut(false);
        }

        // Organic installs get a fixed referral string, which lets startOptin go ahead outside
        // debug mode.
        if (CalldoradoUtils.isOrganicInstall(context)) {
            clientConfig.setGooglePlayReferral("utm_source=google-play&utm_medium=organic");
        }

        // When optin is required but hasRequiredPermissions is false, the optin is marked unshown,
        // so handlePermissions2 shows it again.
        if (CalldoradoUtils.isOptinRequired(context)) {
            if (!hasRequiredPermissions(context)) {
                clientConfig.setOptInHasBeenShown(false);
            }
        }
    }

    /**
     * Starts the init service, or returns the callback right away when it should be skipped.
     *
     * @param context -    The context of the app
     */
    public static void startInitService(Context context) {
        // When init is skipped, an empty result goes out at once and none of the service steps
        // below run. initCalldorado2 still calls showStartupAlert afterwards.
        if (CalldoradoApplication.getInstance(context).getClientConfig().shouldSkipInitService()) {
            returnCallbackData(context, new String[0], new int[0]);
            return;
        }
        // Newer platforms get a scheduled job with id 1, and older ones a directly started
        // service.
        if (CalldoradoUtils.isOreoSupported(context)) {
            Logger.e(TAG, "startInitService: Starting jobschedular service");
            CalldoradoJobSchedulerService.schedule(context, 1);
        } else {
            Logger.e(TAG, "startInitService: Starting old init service");
            InitService.start(context, TAG);
        }
        // The premium check: a purchase of a configured SKU turns the ads off.
        context.startService(new Intent(context, GoogleSyncService.class));
        CalldoradoApplication.getInstance(context.getApplicationContext()).getThirdPartyLibraries().disableCuebiq();

        Logger.e(TAG, "init: Disabled cuebiq");
    }

    /**
     * Shows the startup alert if configured, then handles the optin and permissions.
     *
     * @param activity -    The Activity of the app
     */
    public static void showStartupAlert(Context activity) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
        SharedPreferences prefs = activity.getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);

        // Below API 23 permissions come with the install. This is reported once, and only for
        // a new user.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The flag is written with commit(), so a second start does not report the event
            // again.
            if (clientConfig.isNewUser() && !prefs.getBoolean("permissionsGrantedByDefault", false)) {
                StatsReceiver.reportEventIfEnabled(activity, "permissions_granted_by_default", null);
                prefs.edit().putBoolean("permissionsGrantedByDefault", true).commit();
            }
        }
        // show() does not block, so handlePermissions2 runs while the alert is still on screen.
        // Its OK button only dismisses it. AlertDialog.Builder needs an activity context here.
        if (clientConfig.shouldShowStartupAlert()) {
            new AlertDialog.Builder(activity)
                    .setTitle(DialogTextHolder.getInstance(activity).startupAlertTitle)
                    .setMessage(DialogTextHolder.getInstance(activity).startupAlertMessage)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        handlePermissions2(activity);
    }

    public static boolean needsRuntimePermissions(Activity activity) {
        // Both the device and the app's target SDK must be 23 or higher. A 23+ device running an
        // app that targets 22 gets false.
        return (Build.VERSION.SDK_INT >= 23) && CalldoradoUtils.getTargetSdkVersion(activity) >= 23;
    }

    /**
     * The status is the digit at getPermissionIndex in the stored string, or "1" for permissions
     * with no index. Returns true when the permission is granted, its status is "2", or the
     * manifest lacks it. Example: WRITE_CONTACTS with stored "020" and not granted reads '2', so
     * it returns true.
     */
    public static boolean isPermissionBlocked(Context context, String permission) {

        String currentPermissionStatus;
        int permIndex = getPermissionIndex(permission);
        if (permIndex != -1) {
            currentPermissionStatus = String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("permissionDeniedDoNotAskAgainStatus", "000").charAt(permIndex));
        } else {
            currentPermissionStatus = "1";
        }

        // READ_CALL_LOG has no index, so above API 27 its status comes from its own preference
        // instead of the default "1".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
                currentPermissionStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("newCallLogPermissionStatus", "0");
            }
        }

        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ||
                currentPermissionStatus.equals("2") ||
                !CalldoradoUtils.hasManifestPermission(context, permission)) {
            return true;
        } else {
            return false;
        }

    }

    public static void handlePermissionRequest(Context context, boolean isAutoRunEnabled) {
        // Read once up front. Each branch below uses it to decide whether the check activity must
        // still run for auto-start.
        boolean shouldCheckAutoStart = AutoStartHelper.shouldCheckAutoStart(context);

        if (Build.VERSION.SDK_INT >= 23) {
            // Always false, since STATE_OFF (2) differs from STATE_ON (1). It is passed as
            // requestPermissionActivity for the main request below.
            boolean requestPermissionActivity = RequestState.STATE_OFF == RequestState.STATE_ON;
            Logger.e(TAG, "Handling permissions");
            int targetSDK = CalldoradoUtils.getTargetSdkVersion(context);
            // Apps targeting below 23 hold their permissions from install, so only the auto-start
            // check can need the activity. Otherwise an empty result is sent.
            if (targetSDK < 23) {
                if (shouldCheckAutoStart) {
                    startPermissionCheckActivity(context, null, null, isAutoRunEnabled, true, null, true, true);
                    return;
                }

                returnCallbackData(context, new String[0], new int[0]);
                return;
            } else {
                Logger.e(TAG, "targetSDK >= 23 so requesting/checking for permissions");
                ArrayList<String> permissionList = new ArrayList<>();
                // One status digit per base permission, plus a separate call-log digit. The
                // defaults are "000" and "0".
                String newPermissionStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("permissionDeniedDoNotAskAgainStatus", "000");
                String callLogStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("newCallLogPermissionStatus", "0");

                // The base permissions are added only when auto-run is on both in config and in
                // the argument, and the context is neither the optin screen nor the settings
                // screen.
                if (CalldoradoApplication.getInstance(context).getClientConfig().shouldAskAutoRun()
                        && isAutoRunEnabled
                        && !(context instanceof DynamicOptIn)
                        && !(context instanceof SettingsActivity)) {
                    // On API 28+ READ_CALL_LOG goes first and its digit is prefixed, so character
                    // i still matches list entry i. Example: call-log '2' and base "010" give
                    // "2010" for call log, phone state, contacts and coarse location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        permissionList.add(Manifest.permission.READ_CALL_LOG);
                        newPermissionStatus = callLogStatus + newPermissionStatus;
                    }

                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                    permissionList.add(Manifest.permission.WRITE_CONTACTS);
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                // Caller permissions are appended without duplicates. Each new entry pads the
                // status with '0' while the string is shorter than the list, keeping one digit per
                // entry.
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.size(); i++) {
                        if (!permissionList.contains(requestedPermissions.get(i))) {

                            permissionList.add(requestedPermissions.get(i));
                            if (newPermissionStatus.length() < permissionList.size()) {
                                newPermissionStatus += "0";
                            }
                        }
                    }
                }

                // Starts as a copy of every entry, and the loop below removes those that should
                // not be asked again.
                ArrayList<String> askAgainPermissionList = (ArrayList<String>) permissionList
                        .clone();

                String doNotAskAgainStatus = "";
                // '2' entries are never asked again; they record '2' while denied and '0' once
                // granted. '0' and '1' entries stay only while denied, recording '1'; granted ones
                // are removed and record '0'. Any other digit records '0' and stays. The rebuilt
                // string is only logged here.
                for (int i = 0; i < permissionList.size(); i++) {
                    if (newPermissionStatus.charAt(i) == '2') {
                        if (!PermissionChecker.hasPermission(context.getApplicationContext(),
                                permissionList.get(i))) {
                            doNotAskAgainStatus += "2";
                        } else {

                            doNotAskAgainStatus += "0";
                        }
                        askAgainPermissionList.remove(permissionList.get(i));
                    } else if (newPermissionStatus.charAt(i) == '0') {
                        if (!PermissionChecker.hasPermission(context.getApplicationContext(),
                                permissionList.get(i))) {
                            doNotAskAgainStatus += "1";
                        } else {
                            askAgainPermissionList.remove(permissionList.get(i));
                            doNotAskAgainStatus += "0";
                        }
                    } else if (newPermissionStatus.charAt(i) == '1') {
                        if (!PermissionChecker.hasPermission(context.getApplicationContext(),
                                permissionList.get(i))) {
                            doNotAskAgainStatus += "1";
                        } else {
                            askAgainPermissionList.remove(permissionList.get(i));
                            doNotAskAgainStatus += "0";
                        }
                    } else {
                        doNotAskAgainStatus += "0";
                    }
                }

                Logger.e(TAG, "handlePermissons() newDoNotAskAgainStatus = " + doNotAskAgainStatus
                        + ", askAgainPermissionList=" + askAgainPermissionList.toString());
                // The overlay settings action is added after the status loop, so it has no status
                // digit and is not in the ask-again list.
                if (isAutoRunEnabled && !fromSearch && CalldoradoUtils.needsOverlayPermission(context)) {
                    permissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                }

                // The check activity starts when anything is left to ask. It also starts when
                // phone state is granted and either the auto-start check is needed, or overlays
                // are not allowed and the user has not declined that prompt for good.
                if (!askAgainPermissionList.isEmpty() || (PermissionChecker.hasPermission
                        (context, Manifest.permission.READ_PHONE_STATE)
                        && (shouldCheckAutoStart || (!CalldoradoApplication.getInstance(context).getClientConfig().isNotAskWicPermissionAgain() && !Settings.canDrawOverlays(context)))
                )) {
                    // The same reflective lookup as in startPermissionCheckActivity; here its
                    // result is only logged.
                    String resolvedValue;
                    try {
                        byte classKey = (byte) (scrambledBytes[6] - 1);
                        Class<?> resolvedClass = Class.forName(decodeString(classKey, classKey, classKey));
                        byte methodKey = scrambledBytes[0];
                        resolvedValue = (String) resolvedClass.getMethod(decodeString(methodKey, methodKey, methodKey), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(e);
                    }
                    Logger.e(TAG, "handlePermissions()  One or more permissions missing:" + " " +
                            "permissionList.size() = " + permissionList.size() + ", " +
                            "     packageName = " + resolvedValue + ", " +
                            "    askAgainPermissionList.size = " + askAgainPermissionList.size());
                    // The last flag is false, so the activity gets the full permission list rather
                    // than an auto-start-only request.
                    startPermissionCheckActivity(context, null, permissionList, isAutoRunEnabled, requestPermissionActivity, askAgainPermissionList, shouldCheckAutoStart, false);
                    return;
                } else {
                    Logger.e(TAG, "sending a callback with no feedback on permissions");
                }
            }
        } else {
            // Below API 23 only the auto-start check can need the activity.
            if (shouldCheckAutoStart) {
                startPermissionCheckActivity(context, null, null, isAutoRunEnabled, true, null, true, true);
                return;
            }
        }
        // Each path that does not call startPermissionCheckActivity ends with an empty result, so
        // the caller still gets an answer.
        returnCallbackData(context, new String[0], new int[0]);
    }

    /**
     * checks if overlay permission is given, if it's not, then request only for overlay permission
     * with OverlayCallback given as a callback with permission status as the parameters.
     *
     * @param context          -        The context of our app.
     * @param overlayCallback, the Overlay callback needed to get responses from OverlayPermissionChecks.
     */
    public static void checkOverlayPermission(Context context, final Calldorado
            .CalldoradoOverlayCallback overlayCallback) {

        // The overlay request needs API 23+ and isNoOverlayManufacture to be true. When that check
        // fails, the callback gets true at once.
        if (Build.VERSION.SDK_INT >= 23 && AutoStartHelper.isNoOverlayManufacture()) {
            Logger.e(TAG, "Handling overlay permission");
            if (CalldoradoUtils.getTargetSdkVersion(context) >= 23) {
                ArrayList<String> permissionList = new ArrayList<>();

                // The overlay setting can only be granted when SYSTEM_ALERT_WINDOW is declared in
                // the manifest, so without it false is reported and no screen opens.
                if (CalldoradoUtils.hasManifestPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if (!Settings.canDrawOverlays(context)) {
                        // The callback is stored only on this path. returnCallbackData delivers to
                        // it only if fullCallback is null by then, because fullCallback takes
                        // priority.
                        CalldoradoPermissionHandler.overlayCallback = overlayCallback;
                        permissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // This call sets no external-request flag. If a check is already running
                        // and externalRequest is still false, startPermissionCheckActivity drops
                        // the launch.
                        startPermissionCheckActivity(context, null, permissionList, false, false, null, false, false);
                    } else {
                        overlayCallback.onOverlayPermissionResult(true);
                    }
                } else {
                    Logger.logWarning(TAG, "overlay permission not present in the manifest");
                    overlayCallback.onOverlayPermissionResult(false);
                }

            } else {
                overlayCallback.onOverlayPermissionResult(true);
            }
        } else {
            overlayCallback.onOverlayPermissionResult(true);
        }
    }

    /**
     * @param context               -      The context of our app (nice to have to know where we are running)
     * @param permissions,                 Additional permissions to request.
     * @param includeCalldoradoPermissions, true to also request the Calldorado permissions.
     * @param templatePermissionCheckCallback,    The callback for requesting permissions.
     */
    public static void requestPermissions(Context context, ArrayList<String> permissions, boolean includeCalldoradoPermissions,
                                          Calldorado.CalldoradoFullCallback templatePermissionCheckCallback) {
        // Replaces any pending fullCallback, so an earlier caller that was still waiting will not
        // be answered.
        fullCallback = templatePermissionCheckCallback;
        // Marks the request as external, which lets startPermissionCheckActivity start its
        // activity even while a permission check is running.
        externalRequest = true;
        // Kept statically and reused by later handlePermissionRequest calls, including those from
        // handlePermissions2, until replaced. Passing null clears it.
        requestedPermissions = permissions;
        // The boolean becomes isAutoRunEnabled, which gates both the base permission set and the
        // overlay entry.
        handlePermissionRequest(context, includeCalldoradoPermissions);
    }

    // Fills the table read by decodeString.
    static {
        // Runs when the class loads, before any static method can reach decodeString.
        initScrambledBytes();

    }
}
