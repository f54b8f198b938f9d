/*
 * Decides whether to ask the user to allow the app in a device maker's auto-start settings, builds
 * that prompt and opens the matching settings screen. shouldCheckAutoStart gates the prompt on the
 * device brand, an installed settings package, the Android version and counters in the client
 * config. buildAutoStartDialog raises the request counter and wires its confirm button to
 * getAutoStartPermission, which tries one or more explicit activity names in a fixed order until
 * one launches. The activity handed to the dialog must be a PermissionCheckActivity, because
 * declining casts it to finish without a result.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import sdk.DialogTextHolder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionChecker;

public final class AutoStartHelper {
    /**
     * Package-private so the anonymous dialog callback can log under the same tag as
     * AutoStartHelper.TAG.
     */
    static final String TAG = "dx";
    /**
     * Lazily created single instance, read both outside and inside the class lock in getInstance.
     */
    private static AutoStartHelper instance;

    private AutoStartHelper() {
    }

    /**
     * Returns true only when the auto-start prompt should be shown now; any exception while
     * reading config or brand data ends in false, so a failure never shows the prompt.
     */
    public static boolean shouldCheckAutoStart(Context context) {
        boolean missingPhoneStatePermission = true;
        try {
            ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
            // All three must hold: a supported brand with its settings app installed, cache
            // enabled and ask-auto-run on. The phone-state check below only feeds the log line and
            // never changes the result.
            if (!isAutoStartManufacture(context) || !config.isCacheEnabled() || !config.shouldAskAutoRun()) {
                // Each logged value is a negated condition, so "true" marks a check that blocked
                // the prompt; for example "false, true, false, false" means only the cache flag
                // blocked it and READ_PHONE_STATE is granted.
                StringBuilder sb2 = new StringBuilder("shouldCheckAutoStart: We should NOT show autostart activity1: ");
                sb2.append(!isAutoStartManufacture(context));
                sb2.append(", ");
                sb2.append(!config.isCacheEnabled());
                sb2.append(", ");
                sb2.append(!config.shouldAskAutoRun());
                sb2.append(", ");
                if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    missingPhoneStatePermission = false;
                }
                sb2.append(missingPhoneStatePermission);
                Logger.debug(TAG, sb2.toString());
                return false;
            }
            StringBuilder sb = new StringBuilder("shouldCheckAutoStart: Last call detected ");
            // Elapsed time since the last committed call is only logged here; the same subtraction
            // is repeated in the timeout test below.
            sb.append(System.currentTimeMillis() - config.getLastCallCommitted());
            sb.append("milli seconds ago");
            Logger.debug(TAG, sb.toString());
            // The counter rises each time buildAutoStartDialog runs. The repeat delay 172800000 ms
            // is 2 × 24 × 3600 × 1000, measured from the last committed call. A repeat also needs the
            // user opted in and a useAb value other than "0".
            int autoStartRequestCounter = config.getAutoStartRequestCounter();
            // Zero means the dialog has never been built, so the first prompt skips the timing and
            // opt-in checks entirely.
            if (autoStartRequestCounter == 0) {
                Logger.debug(TAG, "shouldCheckAutoStart: We should show autostart activity on first time");
                return true;
            } else if (autoStartRequestCounter < 5 && System.currentTimeMillis() - config.getLastCallCommitted() > 172800000L && config.isOptedIn() && "0".compareTo(config.getUseAb()) != 0) {
                // Ask again at most five times, two days after the last call
                Logger.debug(TAG, "shouldCheckAutoStart: We should show autostart activity on timeout");
                return true;
            } else {
                Logger.debug(TAG, "shouldCheckAutoStart: We should NOT show autostart activity2");
                return false;
            }
        } catch (Exception unused) {
            // Any failure here hides the prompt rather than showing it.
            return false;
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static AutoStartHelper getInstance() {
        if (instance == null) {
            synchronized (AutoStartHelper.class) {
                if (instance == null) {
                    instance = new AutoStartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the dialog text for the current brand from DialogTextHolder; if anything throws, a
     * fixed English sentence is returned instead, so the caller always gets a message.
     */
    private static String getManufacturerMessage(Activity activity) {
        try {
            // Lower-casing lets an upper-case BRAND value still match the lower-case case labels.
            String manufacturer = Build.BRAND.toLowerCase();
            // Stays -1 for any brand not listed; the numbers follow no case order, and the fifth
            // brand listed gets 4.
            int brandIndex = -1;
            switch (manufacturer) {
                case "huawei":
                    brandIndex = 0;
                    break;
                case "xiaomi":
                    brandIndex = 1;
                    break;
                case "letv":
                    brandIndex = 2;
                    break;
                case "oppo":
                    brandIndex = 4;
                    break;
                case "vivo":
                    brandIndex = 5;
                    break;
                case "honor":
                    brandIndex = 3;
                    break;
                default:
                    break;
            }
            // Example: brand index 3 passes the checks for 0, 1 and 2, fails the test against 3
            // and returns the same message as index 0. Indices 1 and 5 and unlisted brands all end
            // on the generic message.
            if (brandIndex == 0) {
                return DialogTextHolder.getInstance(activity).autoStartMessageHuawei;
            }
            if (brandIndex != 1) {
                if (brandIndex == 2) {
                    return DialogTextHolder.getInstance(activity).autoStartMessageLetv;
                }
                if (brandIndex != 3) {
                    if (brandIndex == 4) {
                        return DialogTextHolder.getInstance(activity).autoStartMessageOppo;
                    }
                    if (brandIndex != 5) {
                        return DialogTextHolder.getInstance(activity).autoStartMessage;
                    }
                    return DialogTextHolder.getInstance(activity).autoStartMessage;
                }
                return DialogTextHolder.getInstance(activity).autoStartMessageHuawei;
            }
            return DialogTextHolder.getInstance(activity).autoStartMessage;
        } catch (Exception unused) {
            return "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run perfectly.";
        }
    }

    /**
     * Launches one explicit activity. Any failure, such as no activity under that name, is printed
     * and then rethrown, so callers can chain fallback candidates in their catch blocks.
     */
    static void startComponentForResult(Activity activity, String packageName, String className) throws Exception {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            // The fixed request code comes back with the result of this launch.
            activity.startActivityForResult(intent, 154366743);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Scans the whole installed-application list and stops at the first exact package-name match;
     * an empty list gives false.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        for (ApplicationInfo installedApplication : context.getPackageManager().getInstalledApplications(0)) {
            if (installedApplication.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a non-cancelable prompt, or null if building it throws, so callers need a null check
     * before showing it.
     */
    public final Dialog buildAutoStartDialog(final Activity activity) {
        try {
            ClientConfig config = CalldoradoApplication.getInstance(activity).getClientConfig();
            // The counter rises as soon as the dialog is requested, before it is built or shown,
            // so a build failure just below still counts as one attempt against the limit in
            // shouldCheckAutoStart.
            config.setAutoStartRequestCounter(config.getAutoStartRequestCounter() + 1);
            Logger.e(TAG, "requesting AutoStart permission");
            // The settings screen is launched before the dialog is dismissed on confirm; decline
            // dismisses and hands control back to the activity without a result.
            Dialog createOptinDialog = CalldoradoUtils.createOptinDialog(activity, null, getManufacturerMessage(activity), DialogTextHolder.getInstance(activity).proceedButton, null, new CalldoradoUtils.DialogCallback() {
                @Override
                public final void onConfirm(Dialog dialog) {
                    getAutoStartPermission(activity);
                    dialog.dismiss();
                }

                @Override
                public final void onDecline(Dialog dialog) {
                    Logger.e(AutoStartHelper.TAG, "callback no on delete info dialog  = cancel");
                    dialog.dismiss();
                    ((PermissionCheckActivity) activity).completeWithoutResult();
                }
            });
            // With cancel disabled, back presses and outside taps do nothing, so the dialog ends
            // through its buttons.
            createOptinDialog.setCancelable(false);
            return createOptinDialog;
        } catch (Exception e) {
            Log.d(TAG, "buildCorrectNeedAutoStartPermissionDialog: " + e);
            return null;
        }
    }

    /**
     * Chooses the settings component by brand and, where several are listed, tries them in order;
     * it returns quietly when the brand is unlisted, no settings package is installed or every
     * candidate fails. The version value only matters for indices 0 and 3.
     */
    private static void getAutoStartPermission(Activity activity) {
        double d;
        Log.d(TAG, "getAutoStartPermission: " + Build.VERSION.RELEASE);
        String manufacturer = Build.BRAND.toLowerCase();
        // Takes the first two characters as the version: "7.1.2" gives "7." and 7.0, "10" gives
        // 10.0, "6.0" gives 6.0; a one-character release such as "9" goes to the else branch
        // whole.
        if (Build.VERSION.RELEASE.length() > 1) {
            d = Double.parseDouble(Build.VERSION.RELEASE.substring(0, 2));
        } else {
            d = Double.parseDouble(Build.VERSION.RELEASE);
        }
        int brandIndex = -1;
        switch (manufacturer) {
            case "huawei":
                brandIndex = 0;
                break;
            case "xiaomi":
                brandIndex = 1;
                break;
            case "letv":
                brandIndex = 2;
                break;
            case "oppo":
                brandIndex = 4;
                break;
            case "vivo":
                brandIndex = 5;
                break;
            case "honor":
                brandIndex = 3;
                break;
            default:
                break;
        }
        // Index 0 is handled by the final else-if; every other index is handled inside this block.
        if (brandIndex != 0) {
            if (brandIndex == 1) {
                // Checking the package first avoids any launch attempt on devices without that
                // settings app.
                if (isPackageInstalled(activity, "com.miui.securitycenter")) {
                    try {
                        startComponentForResult(activity, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                        return;
                    } catch (Exception e6) {
                        Log.d(TAG, "autoStartXiaomi: " + e6);
                        return;
                    }
                }
                return;
            }
            if (brandIndex == 2) {
                if (isPackageInstalled(activity, "com.letv.android.letvsafe")) {
                    try {
                        startComponentForResult(activity, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Index 3 skips this block and reaches the else-if below, which uses the same version
            // limit and component as index 0.
            if (brandIndex != 3) {
                if (brandIndex == 4) {
                    // Either package passes the check, but the first attempt always targets the
                    // first package; each failure falls through to the next of three candidates,
                    // and the last failure is only printed.
                    if (isPackageInstalled(activity, "com.coloros.safecenter") || isPackageInstalled(activity, "com.oppo.safe")) {
                        try {
                            startComponentForResult(activity, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startComponentForResult(activity, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                try {
                                    startComponentForResult(activity, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                    return;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                // Same three-step fallback chain as above; if neither package is installed, the
                // method ends with nothing launched.
                if (brandIndex == 5 && (isPackageInstalled(activity, "com.iqoo.secure") || isPackageInstalled(activity, "com.vivo.permissionmanager"))) {
                    try {
                        startComponentForResult(activity, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            startComponentForResult(activity, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            try {
                                startComponentForResult(activity, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                return;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                return;
                            }
                        }
                    }
                }
            } else if (d < 7.0) {
                if (isPackageInstalled(activity, "com.huawei.systemmanager")) {
                    try {
                        startComponentForResult(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                }
                return;
            }
        } else if (d < 7.0 && isPackageInstalled(activity, "com.huawei.systemmanager")) {
            try {
                startComponentForResult(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                return;
            } catch (Exception e7) {
                Log.d(TAG, "autoStartHuawei: " + e7);
                return;
            }
        }
    }

    /**
     * Pure brand test with no package or version check, so any Android version of the three listed
     * brands qualifies.
     */
    public static boolean isNoOverlayManufacture() {
        String manufacturer = Build.BRAND.toLowerCase();
        Log.d(TAG, "isNoOverlayManufacture: " + manufacturer);
        if (manufacturer.equals("huawei") || manufacturer.equals("honor") || manufacturer.equals("oneplus")) {
            return true;
        }
        return false;
    }

    /**
     * Gate used by shouldCheckAutoStart: each brand needs one specific settings package, and two
     * brands also need a major version below 7. For two brands the launch path also accepts a
     * second package, but this check looks only at the first. A non-numeric release string throws
     * and is caught as false.
     */
    private static boolean isAutoStartManufacture(Context context) {
        try {
            String manufacturer = Build.BRAND.toLowerCase();
            // Major version is everything before the first dot, so "10" is read as 10
            int androidVersion = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
            Logger.e(TAG, "Android version: " + androidVersion);
            if (manufacturer.equals("letv") && isPackageInstalled(context, "com.letv.android.letvsafe")) {
                return true;
            }
            if (manufacturer.equals("oppo") && isPackageInstalled(context, "com.coloros.safecenter")) {
                return true;
            }
            if (manufacturer.equals("vivo") && isPackageInstalled(context, "com.iqoo.secure")) {
                return true;
            }
            if (manufacturer.equals("xiaomi") && isPackageInstalled(context, "com.miui.securitycenter")) {
                return true;
            }
            if (manufacturer.equals("honor") && isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7) {
                return true;
            }
            if (!manufacturer.equals("huawei")) {
                return false;
            }
            // Reached only for the one remaining brand; the same version limit as above applies.
            if (isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d(TAG, "isAutoStartManufacture: " + e);
            return false;
        }
    }
}
