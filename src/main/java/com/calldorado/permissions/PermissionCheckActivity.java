/*
 * Runs a runtime-permission flow behind a blank, zero-sized view. It first works out which
 * permissions still need the user, then either shows an overlay-permission dialog or requests the
 * permissions. Each outcome is recorded in the parallel permissionNames/permissionStatuses arrays
 * and in a per-permission status string kept in default shared preferences; the arrays are then
 * reported through returnCallbackData. finishFlow is the common exit: it sends the auto-start
 * dialog first while shouldAskForAutoRun is set, and callbackSent stops a second report from
 * onStop, onDestroy or a back press. In SMS mode (handleSms) the outcome goes to the WIC layout's
 * onSmsPermissionResult instead of the callback. The static requestCode serves both the runtime
 * request and the overlay settings screen, and list positions are derived from it.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * onStart marks the permission activity as active in the client config, and onStop and onDestroy
 * clear that flag.
 */
public class PermissionCheckActivity extends Activity {

    private static final String TAG = "PermissionCheckActivity";

    /**
     * Static, so its value is shared by every instance. It is 57 for a runtime request and 57 plus
     * the number of missing permissions minus one for the overlay settings screen. For example,
     * with 3 missing permissions it becomes 59. Both result callbacks compare against it and
     * subtract 57 to get a list position.
     */
    private static int requestCode;
    /**
     * Stays -1 until a SEND_SMS result arrives. Afterwards it is 0 for granted, 1 for denied and 2
     * for denied without a rationale. finishFlow passes it to the WIC layout.
     */
    private int smsResultCode = -1;
    /**
     * The value "a" selects WICLayoutA and the "wic_a_" stats names; any other non-null value
     * selects WICLayout and the queued stats events.
     */
    private String wicLayoutType = null;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * After initPermissionLists this is the same list object as permissionsNeedUserInteraction, so
     * every removal from it also shrinks that list.
     */
    private ArrayList<String> permissionsMissingList = new ArrayList<>();
    /**
     * Parallel to permissionNames and sized once in initPermissionLists. Slots that are never
     * written keep status 0.
     */
    private int[] permissionStatuses;
    /**
     * A slot holds a name only after an outcome was recorded for it; null slots are left out when
     * the result is reported.
     */
    private String[] permissionNames;
    /**
     * True only while the overlay settings screen is open, so that onStop does not end the flow
     * while the activity is in the background.
     */
    private boolean waitingForResult = false;
    /**
     * Whether each entry of permissionsNeedUserInteraction was already granted when the lists were
     * built, in the same order.
     */
    private ArrayList<Boolean> initialStatusList;
    private ArrayList<String> permissionsNeedUserInteraction;
    private boolean fromSearch;
    /**
     * Set by finishFlow, sendPermissionCallback and the overlay dialog's back-key handler; while
     * it is true, finishFlow sends no callback.
     */
    private boolean callbackSent = false;
    /**
     * While true, finishFlow diverts to the auto-start dialog instead of reporting.
     * handleAutoStartPermission clears it before building the dialog.
     */
    private boolean shouldAskForAutoRun;
    /**
     * While true, finishFlow returns without reporting. The auto-start paths then report on their
     * own: its back key, onActivityResult with the fixed code, or completeWithoutResult.
     */
    private boolean autoStartDialogShown = false;
    private String from;
    /**
     * Queues the non-"a" SMS stats events; finishFlow sends them as one list and then clears it.
     */
    private ArrayList<String> statsEvents;
    /**
     * The overlay confirm dialog. Once it is set, a later call to showOverlayPermissionDialog only
     * dismisses it.
     */
    private Dialog dialog;
    private boolean handleSms = false;
    /**
     * Set in SMS mode when the SMS permission is already held; onCreate then finishes without
     * requesting anything.
     */
    private boolean finishEarly = false;
    /**
     * Defaults to true. When false, the status string is not persisted and the overlay step is
     * skipped after runtime results.
     */
    private boolean willIncludeCalldoPermissions;
    /**
     * Its order defines which character of deniedStatusString belongs to each permission, found
     * with indexOf. In SMS mode element 0 is the permission that gets checked.
     */
    ArrayList<String> calldoradoPermissions;
    /**
     * The slot in the reported arrays where onActivityResult writes the overlay outcome. It is set
     * when a runtime result contains the overlay settings action; otherwise it stays 0.
     */
    private int overlayPermissionIndex = 0;

    /**
     * Makes the SMS branch of finishFlow notify the WIC layout and finish only once, even when
     * finishFlow is reached again from onDestroy.
     */
    private boolean aftercallStarted = false;
    /**
     * Holds one character per calldoradoPermissions position: '0' granted, '1' denied, '2' denied
     * without a rationale. With no saved value it starts as "000".
     */
    private String deniedStatusString;


    /**
     * This activity is used for asking for permissions at runtime.
     * It reports the results to CalldoradoPermissionHandler.
     * <p>
     * After every permission request, the corresponding permission
     * in deniedStatusString is updated to granted, denied or
     * denied with Do not ask again.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity has no UI of its own; the dialogs and the system permission prompt appear
        // over this zero-sized white layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        LinearLayout view = new LinearLayout(this);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(params);
        setContentView(view);

        // Created before the early exit below, because finishFlow reads statsEvents even when no
        // lists were built.
        statsEvents = new ArrayList<>();

        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        from = getIntent().getStringExtra("from");

        willIncludeCalldoPermissions = getIntent().getBooleanExtra("willIncludeCalldoPermissions", true);

        shouldAskForAutoRun = getIntent().getBooleanExtra("shouldAskForAutoRun", false);
        // On this path permissionNames is still null, so unless shouldAskForAutoRun diverts to the
        // auto-start dialog, finishFlow reports empty arrays and finishes.
        if (getIntent().getBooleanExtra("shouldOnlyAskForAutoRun", false)) {
            finishFlow();
            return;
        }

        Logger.log(TAG, "onCreate() shouldAskForAutorun: " + shouldAskForAutoRun);

        calldoradoPermissions = (ArrayList<String>) getIntent().getSerializableExtra("calldoradoPermissions");
        ArrayList<String> askAgainPermissionList = (ArrayList<String>) getIntent().getSerializableExtra("askAgainPermissionList");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        deniedStatusString = sp.getString("permissionDeniedDoNotAskAgainStatus", "000");

        // Builds the missing list and sizes the result arrays; this must happen before any
        // request, because both result callbacks index into them.
        initPermissionLists(calldoradoPermissions);

        handleSms = getIntent().getBooleanExtra("handleSms", false);

        if (handleSms) {
            wicLayoutType = CalldoradoApplication.getInstance(this).getClientConfig().getWicLayoutType();
            Logger.log(TAG, "PermissionCheckActivity started from WIC sms functionality");
            // The user chose not to be asked again for SMS. If the permission is still missing, it
            // is only dropped from calldoradoPermissions. The interaction list has already been
            // built, so this affects only later indexOf lookups.
            if (sp.getBoolean("smsPermissionDeniedDoNotAskAgain", false)) {
                if (!PermissionChecker.hasPermission(this, calldoradoPermissions.get(0))) {
                    Logger.log(TAG, "may not ask for sms permission again. Using the 10 second delay of aftercall to grant time to send the sms manually");
                    calldoradoPermissions.remove(0);
                } else {
                    if (PermissionChecker.hasPermission(this,
                            calldoradoPermissions.get(0))) {
                        finishEarly = true;
                    }
                }
            } else {
                if (PermissionChecker.hasPermission(this, calldoradoPermissions.get(0))) {
                    finishEarly = true;
                }
            }
        }
        // Finishing here still reaches onDestroy. There, unless shouldAskForAutoRun diverts first,
        // finishFlow in SMS mode passes smsResultCode -1 to the WIC layout.
        if (finishEarly) {
            finish();
            return;
        }

        // With no ask-again list the flow starts at the overlay dialog; otherwise it starts with
        // the runtime request.
        if(askAgainPermissionList == null || askAgainPermissionList.isEmpty()) {
            showOverlayPermissionDialog();
        } else {
            requestRuntimePermissions();
        }
    }


    /**
     * Reports the result and dismisses the dialog if it is still showing.
     */
    @Override
    public void onDestroy() {
        Logger.log(TAG, "Saving shared preferences at onDestroy()");
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionActivityActive(false);

        // The last place a report can be sent. callbackSent and aftercallStarted keep it from
        // being sent a second time.
        finishFlow();

        // Dismissing here keeps the overlay dialog from outliving its activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionActivityActive(true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.log(TAG, "finishActivity onStop()");
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionActivityActive(false);
        // Leaving the foreground ends the flow, except while the overlay settings screen is open,
        // while the auto-start step is pending, or in SMS mode.
        if (!waitingForResult && !shouldAskForAutoRun && !handleSms) {
            Logger.log(TAG, "Finishing PermissionCheckActivity from onStop()");
            finishFlow();

        }
        super.onStop();
    }

    private void initPermissionLists(ArrayList<String> permissions) {
        // A null result ends the flow at once. The code then continues with an empty list, so that
        // the size and index uses below still work.
        permissionsNeedUserInteraction = permissionHelper.getPermissionsNeedingInteraction(this, permissions);
        if(permissionsNeedUserInteraction == null) {
            finishFlow();
            permissionsNeedUserInteraction = new ArrayList<>();
        }
        // Normalizes the list in place; the request and every later position are based on this
        // normalized order.
        PermissionChecker.normalizePermissionList(permissionsNeedUserInteraction);
        Logger.log(TAG, "permissionsNeedUserInteractionList: " + permissionsNeedUserInteraction);
        initialStatusList = new ArrayList<>();
        for (int i = 0; i < permissionsNeedUserInteraction.size(); i++) {
            initialStatusList.add(i, PermissionChecker.hasPermission(this, permissionsNeedUserInteraction.get(i)));
        }
        Logger.log(TAG, "initialStatusList: " + initialStatusList);
        // Aliasing, not a copy: both fields now point to one list.
        permissionsMissingList = permissionsNeedUserInteraction;
        // The arrays are never resized. Result indexes at or beyond this length are ignored by
        // updatePermissionStatus.
        permissionNames = new String[permissionsMissingList.size()];
        permissionStatuses = new int[permissionsMissingList.size()];
        Logger.log(TAG, " permissionsMissingList size: " + permissionsMissingList.size());
        // An empty list ends the flow outside SMS mode, because there is nothing to request.
        if (permissionsMissingList.size() == 0 && !handleSms) {
            finishFlow();
        }

    }

    private void requestRuntimePermissions() {
        for (String perm : permissionsNeedUserInteraction) {
            Logger.log(TAG, "Perm: " + perm);
        }
        // With an empty list nothing is requested, so onRequestPermissionsResult is not called on
        // this path.
        if (!permissionsNeedUserInteraction.isEmpty()) {
            // Base code; onRequestPermissionsResult subtracts 57 from it again, which gives
            // position 0 for the first result.
            requestCode = 57;
            ActivityCompat.requestPermissions(PermissionCheckActivity.this,
                    permissionsNeedUserInteraction.toArray(new String[permissionsNeedUserInteraction.size()]),
                    requestCode);
        }
    }


    private void showOverlayPermissionDialog() {
        // Only the first call builds the dialog. A repeated call, for example from
        // onRequestPermissionsResult, dismisses the existing one instead.
        if (dialog == null) {
            Logger.log(TAG, "requesting overlay permission");
            // When no overlay permission is needed, the flow ends directly.
            if (CalldoradoUtils.needsOverlayPermission(this)) {
                dialog = CalldoradoUtils.createConfirmDialog(this, new CalldoradoUtils.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog1) {
                        // Opens the settings screen before dismissing; the outcome arrives later
                        // in onActivityResult.
                        requestOverlayPermission();
                        dialog1.dismiss();
                    }

                    @Override
                    public void onDecline(Dialog dialog1) {
                        // Records the decline in the client config, so requestOverlayPermission
                        // and the post-request overlay check do not offer it again.
                        CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().setOverlayPermissionDeclined();
                        if (shouldAskForAutoRun) {
                            dialog.dismiss();
                            handleAutoStartPermission();
                        } else {
                            // permissionNames is null when no lists were built; empty arrays are
                            // reported in that case.
                            if (permissionNames != null) {
                                sendPermissionCallback();
                            } else {
                                Logger.log(TAG, "sending callback2");
                                CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
                            }
                            finish();
                        }
                    }
                });
                // Showing a dialog on an activity that is already finishing can fail, so it is
                // shown only while the activity is alive.
                if (!isFinishing()) {
                    dialog.show();
                }
                // Not cancelable, so the back key reaches handlePermissionDialogKey, which reports
                // and consumes every key.
                dialog.setCancelable(false);
                dialog.setOnKeyListener((di, keyCode, event) -> handlePermissionDialogKey(di, keyCode, event));
            } else {
                finishFlow();
            }

        } else {
            dialog.dismiss();
        }
    }

    private synchronized void handleAutoStartPermission() {
        Logger.log(TAG, "handleAutoStartPermission ");
        AutoStartHelper autoStartHelper = AutoStartHelper.getInstance();
        if (!autoStartDialogShown) {
            // Cleared before the dialog is built, so later finishFlow calls do not come back here
            // and build a second dialog.
            shouldAskForAutoRun = false;
            autoStartDialogShown = true;
            // A local dialog, separate from the dialog field that onDestroy dismisses.
            Dialog dialog = autoStartHelper.buildAutoStartDialog(this);
            // When the helper returns no dialog, the flow ends with empty arrays.
            if (dialog != null) {
                dialog.setOnKeyListener((di, keyCode, event) -> handleAutoStartDialogKey(dialog, di, keyCode, event));
                dialog.show();
            } else {
                shouldAskForAutoRun = false;
                Logger.log(TAG, "sending callback0");
                CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
                finish();
            }
        }
    }

    /**
     * Reports empty arrays and finishes, the same as the auto-start paths that end without a
     * permission result.
     */
    public final void completeWithoutResult() {
        shouldAskForAutoRun = false;
        Logger.log(TAG, "sending callback0");
        CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
        finish();
    }

    /**
     * Handles the return from the auto start screen and from the
     * overlay permission settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings screen has returned, so onStop may end the flow again.
        waitingForResult = false;

        Logger.log(TAG, "onActivityResult.     requestcode = " + requestCode +
                ",       resultcode = " + resultCode);

        // Any result with this fixed code ends the flow with empty arrays, whatever the resultCode
        // is.
        if (requestCode == 154366743) {
            autoStartDialogShown = false;
            shouldAskForAutoRun = false;
            Logger.log(TAG, "sending callback0");
            CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
            finish();
        } else if (requestCode == this.requestCode) {

            Logger.log(TAG, "feedback from overlay permission");

            // Below Android M nothing is recorded here and the activity stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Recovers the position that requestOverlayPermission encoded. For example, 2
                // missing permissions give code 58 and index 1, the last entry.
                int permissionIndex = this.requestCode - 57;

                Logger.log(TAG, "permissionNames.length() = " + permissionNames.length);

                // Puts the overlay settings action into the overlay slot, replacing any runtime
                // permission name already stored there.
                permissionNames[overlayPermissionIndex] = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;

                Logger.log(TAG, "SecurityChecker.canDrawWic() ? " + PermissionChecker.canDrawWic(this));


                // The settings screen's resultCode is not used; the current overlay grant is
                // checked directly.
                if (!PermissionChecker.canDrawWic(this)) {
                    FabricReporter.logEvent(this,
                            "permission_overlay_no");
                    permissionStatuses[overlayPermissionIndex] = 1;
                    Logger.log(TAG, "Overlay permission denied");
                    CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().setOverlayPermissionDeclined();
                    // In this branch finishFlow has already reported. The saveStatusAndFinish call
                    // below then only persists the string, because callbackSent is set.
                    finishFlow();
                } else {
                    FabricReporter.logEvent(this,
                            "permission_overlay_yes");
                    permissionStatuses[overlayPermissionIndex] = 0;
                    Logger.log(TAG, "Overlay permission granted");

                    // Guards the derived index. An empty list at request time gives code 56 and
                    // index -1, so nothing is removed.
                    if (permissionsMissingList != null && permissionsMissingList.size() > permissionIndex && permissionIndex >= 0) {
                        permissionsMissingList.remove(permissionIndex);
                    }

                    Logger.log(TAG, "overlay.feedback.     permissionsMissingList.size() = " + permissionsMissingList.size());
                }

                CalldoradoUtils.updateSettings(this, "PermissionCheckActivity");

                saveStatusAndFinish();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both names refer to the same list, so this tests whether every missing permission was
        // handled. In that case the status string is persisted before reporting.
        if (permissionsNeedUserInteraction.size() == 0 && permissionsMissingList.size() == 0) {
            saveStatusAndFinish();
        } else {
            Logger.log(TAG, "Finishing activity");
            finishFlow();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runtime results land here and are not checked against the current prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty result arrays return without recording or reporting anything.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();

        Logger.log(TAG, "onRequestPermissionResult.  requestCode = " + requestCode +
                ",         permissions = " + (Arrays.toString(permissions)) +
                ",        grantResults = " + Arrays.toString(grantResults));
        Logger.log(TAG, " permissionMissingList.size() " + permissionsMissingList.size());

        if (requestCode == this.requestCode) {
            Logger.log(TAG, "feedback from regular permission request:    permissionsMissingList.size() = " + permissionsMissingList.size());
            // Counts removals made so far, because each remove shifts the later entries one place
            // to the left.
            int offset = 0;


            for (int i = 0; i < grantResults.length; i++) {

                // Maps a result index to its current list position. For example, with code 57 and
                // results for A, B and C where A was granted and removed, B at i = 1 uses 57 - 57
                // + 1 - 1 = 0.
                int selectedPosition = this.requestCode
                        - 57
                        + i
                        - offset;

                // Entries equal to the overlay settings action are not runtime permissions; the
                // last branch only remembers their index.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED &&
                        !permissions[i].equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {

                    Logger.log(TAG, "granted: " + permissions[i] + ",    i = " + i);


                    switch (permissions[i]) {
                        case Manifest.permission.READ_PHONE_STATE:
                            FabricReporter.logEvent(this,
                                    "permission_phone_yes");

                            CalldoradoUtils.sendFirebaseEvent(this, "cdo_phone_accepted"
                                    , CalldoradoUtils.EventType.firebase, "phone permission accepted in cdo");
                            break;
                        case Manifest.permission.WRITE_CONTACTS:
                            FabricReporter.logEvent(this,
                                    "permission_contacts_yes");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            Logger.log(TAG, "updatePermissionStatusString: cuebiq updated");
                            // A location outcome calls updateP3 whether the permission was granted
                            // or denied.
                            CalldoradoApplication.getInstance(getApplicationContext()).getThirdPartyLibraries().updateP3();
                            FabricReporter.logEvent(this,
                                    "permission_location_yes");
                            break;
                        case Manifest.permission.READ_CALL_LOG:
                            FabricReporter.logEvent(this,
                                    "permission_READ_CALL_LOG_yes");
                            break;
                        // A granted SEND_SMS stores status 0 and returns at once. The remaining
                        // results, the persisting of the string and the settings update are
                        // skipped. finish then leads to onDestroy, where finishFlow passes 0 to
                        // the WIC layout.
                        case Manifest.permission.SEND_SMS:
                            config.setSmsPermissionStatus(0);
                            smsResultCode = 0;
                            sendSmsPermissionStats(permissions[i], 0);
                            finish();
                            return;
                        default:
                            Logger.log(TAG, " Stats not sent for unknown permission -perm granted");
                            break;
                    }

                    Logger.log(TAG, "removing permission: " + permissions[i] + " from missing permissions list" +
                            ",     permissionsMissing.size() = " + permissionsMissingList.size() +
                            ",    selectedPosition = " + selectedPosition);

                    // When the position is past the list end, the outcome is neither recorded nor
                    // removed.
                    if (permissionsMissingList.size() > selectedPosition) {
                        // Must run before the remove, because updatePermissionStatus checks
                        // permissionsNeedUserInteraction, which is this same list.
                        updatePermissionStatus(permissions[i], 0, i);
                        permissionsMissingList.remove(selectedPosition);
                        offset += 1;
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !permissions[i].equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {

                    Logger.log(TAG, "denied: " + permissions[i] + ",    i = " + i);

                    switch (permissions[i]) {
                        case Manifest.permission.READ_PHONE_STATE:
                            FabricReporter.logEvent(this,
                                    "permission_phone_no");
                            break;
                        case Manifest.permission.WRITE_CONTACTS:
                            FabricReporter.logEvent(this,
                                    "permission_contacts_no");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            Logger.log(TAG, "updatePermissionStatusString: cuebiq updated");
                            CalldoradoApplication.getInstance(getApplicationContext()).getThirdPartyLibraries().updateP3();

                            FabricReporter.logEvent(this,
                                    "permission_location_no");
                            break;
                        case Manifest.permission.READ_CALL_LOG:
                            FabricReporter.logEvent(this,
                                    "permission_READ_CALL_LOG_no");
                            break;
                        case Manifest.permission.SEND_SMS:
                            Logger.log(TAG, "SEND_SMS permission rejected by user.");
                            // After a denial, a false rationale result means the user chose not to
                            // be asked again, which is recorded as 2; otherwise it is recorded as
                            // 1.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                                smsResultCode = 1;
                                sendSmsPermissionStats(permissions[i], 1);
                            } else {
                                smsResultCode = 2;
                                sendSmsPermissionStats(permissions[i], 2);
                            }
                            config.setSmsPermissionStatus(smsResultCode);
                            break;
                    }
                    Logger.log(TAG, "handleSms = " + handleSms);

                    // In SMS mode denied entries stay in the list and the status string is left
                    // unchanged; only smsResultCode and the config record the outcome.
                    if (!handleSms) {
                        Logger.log(TAG, "removing permission: " + permissions[i] + " from missing permissions list" +
                                ",     permissionsMissing.size() = " + permissionsMissingList.size() +
                                ",    selectedPosition = " + selectedPosition);

                        // This update writes the entry with 1 or 2, while the permission is still
                        // in the list. The final reported status for a denied permission is
                        // therefore never 0.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckActivity.this, permissions[i])) {
                            updatePermissionStatus(permissions[i], 1, i);
                        } else {
                            updatePermissionStatus(permissions[i], 2, i);
                        }

                        if (permissionsMissingList.size() > selectedPosition) {
                            permissionsMissingList.remove(selectedPosition);
                            offset += 1;
                        }
                    }
                } else if (permissions[i].equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                    // Remembers where the overlay outcome belongs, so onActivityResult can write
                    // into this slot.
                    overlayPermissionIndex = i;
                }
            }

            // Persists the string right after the loop; the branches below may persist it again
            // through saveStatusAndFinish.
            if(willIncludeCalldoPermissions) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PermissionCheckActivity.this.getBaseContext());
                sp.edit().putString("permissionDeniedDoNotAskAgainStatus", deniedStatusString).apply();
            }
            Logger.log(TAG, "permissionsMissingList.size() = " + permissionsMissingList.size());

            // The overlay step is skipped when phone state is still missing, when started from
            // search, when the caller's permissions are excluded, or when the manifest lacks
            // SYSTEM_ALERT_WINDOW.
            if(permissionsMissingList.contains(Manifest.permission.READ_PHONE_STATE) ||
                    fromSearch || !willIncludeCalldoPermissions ||
                    !CalldoradoUtils.hasManifestPermission(PermissionCheckActivity.this, Manifest.permission.SYSTEM_ALERT_WINDOW)) {

                for (String permission : permissionsMissingList) {
                    Logger.logDetail(TAG, "Permission denied after request: " + permission);
                }
                Logger.log(TAG, "permissionNames.length1 = " + permissionNames.length);

                Logger.log(TAG, "permissionNames.length2 = " + permissionNames.length);

                saveStatusAndFinish();

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fromSearch) {
                // The overlay dialog is offered only if the overlay is not yet granted, was never
                // declined, and the request is enabled in the client config.
                if (!Settings.canDrawOverlays(PermissionCheckActivity.this) && !CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().isOverlayPermissionDeclined() &&
                        CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().isOverlayPermissionRequestEnabled()) {
                    Logger.log(TAG, "triggering overlay permission");
                    showOverlayPermissionDialog();
                } else {
                    saveStatusAndFinish();
                }
            } else {
                // Reached only below Android M, where the overlay permission needs no dialog.
                Logger.log(TAG, "all permissions granted");
                saveStatusAndFinish();
            }
        }
        // Runs for any request code except in SMS mode, including after an early return on empty
        // results has been avoided.
        if (!handleSms) {
            CalldoradoUtils.updateSettings(this, "PermissionCheckActivity");
        }
    }

    private void saveStatusAndFinish() {
        // The string is persisted only when the caller's permissions take part; it is written
        // before finishFlow reports.
        if (willIncludeCalldoPermissions) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PermissionCheckActivity.this.getBaseContext());
            sp.edit().putString("permissionDeniedDoNotAskAgainStatus", deniedStatusString).apply();
        }

        finishFlow();
    }

    /**
     * Updates the permission status string and the reported permission arrays,
     * and sends stats about the SMS permission.
     *
     * @param permission      the permission whose status changed
     * @param status          int representation of one of three permission statuses
     *                        <p>
     *                        0: permission granted
     *                        1: permission denied
     *                        2: permission denied with "do not ask again"
     * @param permissionIndex position of the permission in the reported arrays
     */

    private void updatePermissionStatus(String permission, int status, int permissionIndex) {

        Logger.log(TAG, "updatePermissionStatusString()  permission = " + permission +
                ",      permissionIndex = " + permissionIndex +
                ",    cdpPermisions.size() = " + calldoradoPermissions.size());

        // Only permissions listed in calldoradoPermissions have a character in the string. Others
        // update only the arrays.
        if (calldoradoPermissions != null && calldoradoPermissions.contains(permission)) {
            int position = calldoradoPermissions.indexOf(permission);
            if (position < deniedStatusString.length()) {
                // Replaces one character. For example, "000" with position 1 and status 2 gives
                // "0" + "2" + "0" = "020"; the last position 2 with status 1 gives "001". A
                // position past the end leaves the string unchanged.
                String tempString = deniedStatusString.substring(0, position) + status;
                if (position < deniedStatusString.length() - 1) {
                    tempString += deniedStatusString.substring(position + 1);
                }

                Logger.logDetail(TAG,
                        "updatePermissionStatusString:" +
                                "    tempString = " + tempString +
                                ",    permission = " + permission +
                                ",      status = " + status);

                deniedStatusString = tempString;
                // Acts only for SEND_SMS; for other permissions the call does nothing.
                sendSmsPermissionStats(permission, status);
            }
        }
        Logger.log(TAG, "permissionNames.length = " + permissionNames.length +
                ",       permissionToRequest = " + Arrays.toString(permissionsNeedUserInteraction.toArray()));
        // The result index is the index in the requested array, which followed this list's order,
        // so slot i matches the i-th requested permission.
        if (permissionsNeedUserInteraction.contains(permission) && permissionIndex < permissionNames.length) {
            permissionNames[permissionIndex] = permission;
            permissionStatuses[permissionIndex] = status;
            Logger.log(TAG, "***permissionNames: " + Arrays.deepToString(permissionNames));
        }


        // Above API level 27 the read-call-log outcome is also stored on its own, as "0", "1" or
        // "2".
        if (Build.VERSION.SDK_INT > 27) {
            if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                sp.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).apply();
            }
        }
    }

    private void finishFlow() {
        // Returns without reporting; the auto-start dialog's own paths send the result.
        if (shouldAskForAutoRun) {
            Logger.log(TAG, "Now need to ask for user auto start permission.");
            handleAutoStartPermission();
            return;
        }

        // The auto-start dialog is pending, so its handlers end the flow instead.
        if (autoStartDialogShown) {
            return;
        }

        Logger.log(TAG, "finishActivity permissionNames = " + Arrays.toString(permissionNames) +
                ",       permissionStatus = " + Arrays.toString(permissionStatuses));

        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();

        if (handleSms) {
            if (!aftercallStarted) {
                Logger.log(TAG, "Closing permissionCheckActivity and starting Aftercall after " +
                        "sending a sms reply");
                // With a null layout type no WIC layout is notified, but the activity still
                // finishes.
                if (wicLayoutType != null) {
                    switch (wicLayoutType) {
                        case "a":
                            WICLayoutA wicLayoutA = WICLayoutA.getInstance();
                            if (wicLayoutA != null) {
                                wicLayoutA.onSmsPermissionResult(smsResultCode);
                            }
                            break;
                        default:
                            WICLayout wic = WICLayout.getInstance();
                            if (wic != null) {
                                wic.onSmsPermissionResult(smsResultCode);
                            }
                    }
                }
                aftercallStarted = true;
                finish();
            }
        } else {
            if (!callbackSent) {
                config.setPermissionActivityActive(false);

                // permissionNames is null only when no lists were built, for example on the
                // auto-run-only path.
                if (permissionNames != null) {
                    sendPermissionCallback();
                } else {
                    Logger.log(TAG, "sending callback1");
                    CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
                }

                // Flushes the queued non-"a" SMS stats in one send.
                if (!statsEvents.isEmpty()) {
                    StatsReceiver.sendEventList(PermissionCheckActivity.this, statsEvents);
                    statsEvents.clear();
                }

                callbackSent = true;
            }
        }
        // In SMS mode finish is called only inside the branch above, the first time.
        if (!handleSms) {
            finish();
        }
    }

    private void sendPermissionCallback() {
        // Set first so that later finishFlow calls skip reporting.
        callbackSent = true;

        ArrayList<Integer> indexList = new ArrayList<>();
        // Reports only the slots that got a name. For example, names [null, X, overlay] with
        // statuses [0, 2, 1] report [X, overlay] and [2, 1].
        for (int i = 0; i < permissionNames.length; i++) {
            if (permissionNames[i] != null && !permissionNames[i].isEmpty()) {
                indexList.add(i);
            }
        }
        Logger.log(TAG, "permissionNames.length = " + permissionNames.length + ",     indexList.size() = " + indexList.size());

        String[] intentPermissions = new String[indexList.size()];
        int[] intentResults = new int[indexList.size()];
        if (indexList.size() > 0) {
            for (int i = 0; i < indexList.size(); i++) {
                intentPermissions[i] = permissionNames[indexList.get(i)];
                intentResults[i] = permissionStatuses[indexList.get(i)];
            }

            Logger.log(TAG, "sending callback6");
            CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, intentPermissions, intentResults);
        } else {
            Logger.log(TAG, "sending callback7");
            CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
        }
    }


    private void sendSmsPermissionStats(String permission, int status) {
        if (permission.equals(Manifest.permission.SEND_SMS)) {
            // The layout type is read fresh from the config on each call; "a" events are reported
            // at once, and all others are queued.
            wicLayoutType = CalldoradoApplication.getInstance(this).getClientConfig().getWicLayoutType();

            // Statuses other than 0, 1 and 2 send nothing.
            if (status == 0) {
                if (wicLayoutType.equals("a")) {
                    StatsReceiver.reportEventIfEnabled(PermissionCheckActivity.this, "wic_a_sms_permission_accept", null);
                } else {
                    statsEvents.add("wic_sms_permission_accept");
                }
            } else if (status == 1) {
                if (wicLayoutType.equals("a")) {
                    StatsReceiver.reportEventIfEnabled(PermissionCheckActivity.this, "wic_a_sms_permission_deny", null);
                } else {
                    statsEvents.add("wic_sms_permission_deny");
                }
            } else if (status == 2) {
                if (wicLayoutType.equals("a")) {
                    StatsReceiver.reportEventIfEnabled(PermissionCheckActivity.this, "wic_a_sms_permission_neverask", null);
                } else {
                    statsEvents.add("wic_sms_permission_neveraskagain");
                }
            }
        }
    }

    private boolean handlePermissionDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
        // On back, it reports the same compacted arrays as sendPermissionCallback, except that the
        // non-empty case uses the application context.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callbackSent = true;

            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < permissionNames.length; i++) {
                if (permissionNames[i] != null && !permissionNames[i].isEmpty()) {
                    indexList.add(i);
                }
            }

            String[] intentPermissions = new String[indexList.size()];
            int[] intentResults = new int[indexList.size()];
            if (indexList.size() > 0) {
                for (int i = 0; i < indexList.size(); i++) {
                    intentPermissions[i] = permissionNames[indexList.get(i)];
                    intentResults[i] = permissionStatuses[indexList.get(i)];
                }

                Logger.log(TAG, "sending callback8");
                CalldoradoPermissionHandler.returnCallbackData(getApplicationContext(), intentPermissions, intentResults);
            } else {
                Logger.log(TAG, "sending callback9");
                CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
            }

            // Treats back as declining: the overlay is not offered again, and the dialog is
            // switched off in the client config.
            CalldoradoApplication.getInstance(this).getClientConfig().setOverlayPermissionDeclined();
            CalldoradoApplication.getInstance(this).getClientConfig().setShouldShowOverlayDialog(false);

            if (shouldAskForAutoRun) {
                dialog.dismiss();
                handleAutoStartPermission();
            } else {
                Logger.log(TAG, "sending callback4");
                // callbackSent is already true, so the finishFlow in onDestroy does not report
                // again.
                PermissionCheckActivity.this.finish();
            }
        }
        // Returns true for every key, so the dialog consumes all key events, not only back.
        return true;
    }

    private boolean handleAutoStartDialogKey(Dialog dialog, DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses the dialog and clears both auto-start flags, so that finishFlow in
            // onDestroy no longer returns early.
            dialog.dismiss();
            autoStartDialogShown = false;
            shouldAskForAutoRun = false;
            Logger.log(TAG, "sending callback0");
            CalldoradoPermissionHandler.returnCallbackData(PermissionCheckActivity.this, new String[0], new int[0]);
            finish();
        }
        return true;
    }

    /**
     * Opens the overlay permission settings unless the overlay permission was declined.
     */
    public final void requestOverlayPermission() {
        // A previous decline ends the flow without opening settings.
        if (!CalldoradoApplication.getInstance(this).getClientConfig().isOverlayPermissionDeclined()) {

            try {
                // Set before the settings screen covers the activity, so the onStop this causes
                // does not end the flow.
                waitingForResult = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // Encodes the last missing position. For example, 3 missing gives 59, and
                // onActivityResult turns it back into index 2.
                requestCode = 57 + (permissionsMissingList.size() - 1);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                waitingForResult = false;
                finishFlow();
            }
        } else {
            finishFlow();
        }
    }

}
