/*
 * Builds and runs a settings screen in code. It shows a header, grouped rows of switches for the
 * call-screen settings, optional blocking, ad-personalization and data-deletion rows, an about
 * section and a send-log row, with a full-screen loading overlay on top. Switch handlers copy each
 * toggle into boolean fields, mark the screen as changed, ask for any missing runtime or overlay
 * permission and queue analytics events in pendingEvents. The shared isUserClick flag lets code
 * flip switches through performClick without those field and event side effects. saveSettings, run
 * from onStop and onBackPressed, turns the fields into a Setting, broadcasts the differences,
 * stores it and sends the queued events, while updateCallerIdState greys out dependent rows
 * whenever missed, completed, no-answer and unknown-caller are all off.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.AppIconHelper;
import core.BroadcastUtil;
import sdk.DialogTextHolder;
import core.SubscriptionNotifier;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.StatsTracker;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.interstitial.InterstitialListener;
import com.calldorado.android.ad.interstitial.InterstitialLoader;
import com.calldorado.android.ad.interstitial.InterstitialLoaderList;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.ad.interstitial.ZoneLoadListener;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.data.AdZoneList;
import com.calldorado.data.Setting;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.DialogHelper;
import com.calldorado.util.PermissionChecker;
import com.calldorado.util.RippleConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Settings activity
 */
//CHECKSTYLE:OFF
public class SettingsActivity extends BaseActivity implements Observer {
    /**
     * Table of signed byte steps read by decodeString; onCreate takes its seeds from this table to
     * rebuild a class name and a method name that it resolves by reflection. Changing any byte
     * changes the rebuilt names, and a name that no longer resolves makes onCreate throw.
     */
    private static final byte[] ENCODED = {2, -73, 110, -9, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17,
            -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    private static int encodingSeed = 116;
    private static final String logTag = SettingsActivity.class.getSimpleName();
    /**
     * Static, so taps on the version row count across every instance of this screen until a
     * scroll, the fifth tap or a process restart resets it. handleDebugTap acts only when it
     * reaches 3, 4 or 5.
     */
    public static int debugTapCount = 0;
    /**
     * Set true in onStart and false in onStop; being static, it reflects the most recent start or
     * stop of any instance of this screen, not of one particular instance.
     */
    public static boolean isVisible = false;
    Context appContext;

    LinearLayout contentLayout = null;
    /**
     * Working copies of the stored Setting, filled by loadSettings and changed by the switch
     * handlers; saveSettings builds the new Setting from them. The InPhonebook flags have no
     * switches of their own: handlers derive them from showForContacts, so turning missed call on
     * while showForContacts is false leaves missedCallInPhonebook false.
     */
    boolean realTimeCallerId = true;
    boolean realTimeCallerIdInPhonebook = true;
    boolean noAnswer = true;
    boolean noAnswerInPhonebook = true;
    boolean missedCall = true;
    boolean missedCallInPhonebook = true;
    boolean completedCall = true;
    boolean completedCallInPhonebook = true;
    boolean showForContacts = true;
    boolean unknownCaller = true;
    boolean locationEnabled = true;
    boolean drawOverApps = true;
    boolean tutorials = true;
    boolean notifications = true;
    /**
     * Set by every user toggle; saveSettings does nothing unless it is true and clears it first,
     * so onBackPressed followed by onStop saves only once.
     */
    boolean settingsChanged = false;
    SharedPreferences prefs;
    /**
     * Value of realTimeCallerId at the end of onCreate; saveSettings compares against it so the
     * disabled event is sent only when the feature was on when the screen opened and is off at
     * save time.
     */
    private boolean initialRealTimeCallerId = false;
    private SwitchCompat realTimeCallerIdSwitch;
    private SwitchCompat noAnswerSwitch;
    private SwitchCompat missedCallSwitch;
    private SwitchCompat completedCallSwitch;
    private SwitchCompat unknownCallerSwitch;
    private SwitchCompat contactsSwitch;
    private SwitchCompat locationSwitch;
    private SwitchCompat drawOverAppsSwitch;
    /**
     * Cleared before programmatic clicks so toggle handlers leave fields and events alone.
     * trackSettingChange restores it to true, as does syncPermissionSwitches after its clicks.
     */
    private boolean isUserClick = true;
    /**
     * Text colour at 40 percent opacity, shared by inactive rows, the one-pixel section dividers
     * and the texts that updateCallerIdState greys out.
     */
    private int disabledTextColor;
    private RelativeLayout rootLayout;
    private SwitchCompat tutorialsSwitch;
    private SwitchCompat notificationsSwitch;
    /**
     * Ad result handed to the support email; starts as the intent extra, which may be null, and is
     * replaced whenever update() is notified.
     */
    private AdResultSet adResultSet;
    /**
     * The pending permission switch.
     */
    private SwitchCompat pendingPermissionSwitch;
    /**
     * Only records whether the ad loading service is connected; onDestroy unbinds through this
     * connection only while that flag is true, since unbinding a connection that is not bound
     * throws IllegalArgumentException.
     */
    private ServiceConnection adServiceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder iBinder) {
            Logger.debug(logTag, "binding to AdLoadingService");
            adServiceBound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            adServiceBound = false;
            Logger.debug(logTag, "unbinding from AdLoadingService");
        }
    };

    /**
     * Read once in onCreate and reused for the reactivation date, the requested-permission
     * bookkeeping and the interstitial checks.
     */
    private ClientConfig clientConfig;

    /**
     * The Pending events.
     */
    private ArrayList<String> pendingEvents;
    private boolean adServiceBound = false;
    /**
     * Counts onPause calls; onResume displays the enter interstitial only when this is above zero,
     * so the first resume after onCreate skips it while every later return to the screen shows it.
     */
    private int pauseCount = 0;

    /**
     * The Permission denial status.
     */
    //Marks the denial status for each of the permission requested.
    private String permissionDenialStatus;

    /**
     * Fixed order READ_PHONE_STATE, WRITE_CONTACTS, ACCESS_COARSE_LOCATION, filled in onCreate; a
     * permission's index here is its character position in permissionDenialStatus.
     */
    private ArrayList<String> permissionsToRequest;

    /**
     * Registered only on the opt-in path in onCreate and unregistered in onDestroy;
     * LocalBroadcastManager ignores unregistering a receiver that was never registered, so
     * onDestroy can call it unconditionally.
     */
    private BroadcastReceiver settingsUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onSettingsUpdated();
        }
    };

    /**
     * Reset debug tap count.
     */
    private static void resetDebugTapCount() {
        debugTapCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the extras check, so a missing extra simply leaves requestedPackage null and
        // the comparison below is skipped.
        String requestedPackage = getIntent().getStringExtra("package_name");
        //Finish when the package extra differs from the reflected value
        if (getIntent() != null && getIntent().getExtras() != null) {
            Logger.debug(logTag, "onCreate() packageName = " + requestedPackage);
            if (requestedPackage != null) {
                Context applicationContext = getApplicationContext();
                Object reflectedValue;
                try {
                    // The seeds passed to decodeString come from the ENCODED table itself; the two
                    // rebuilt strings name a class and a no-argument method that is invoked on the
                    // application context, and its result is compared with the requested package.
                    byte first = (byte) (ENCODED[0] - 1);
                    byte second = (byte) ENCODED[38];
                    Class<?> reflectedClass = Class.forName(decodeString(first, second, (byte) second));
                    byte third = (byte) ENCODED[38];
                    byte fourth = (byte) (third + 1);
                    reflectedValue = reflectedClass.getMethod(decodeString(third, fourth, (byte) fourth), (Class<?>[]) null)
                            .invoke(applicationContext, (Object[]) null);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method in
                    // InvocationTargetException, so its cause, when present, is rethrown instead;
                    // rethrow lets checked exceptions escape without being declared.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(e);
                }
                // finish() only schedules the close: the rest of onCreate still runs and builds
                // the whole screen before the activity is destroyed.
                if (!requestedPackage.equals(reflectedValue)) {
                    finish();
                }
            }
        }

        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();

        disabledTextColor = CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor(), 0.4f);

        // Interstitials are considered only once the current time is past the config's
        // reactivation date; a date one hour ahead keeps them off for that hour.
        boolean showInterstitials = clientConfig.shouldShowAds();
        Date reactivationDate = new Date(clientConfig.getReactivationDate().getTime());

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date currentDate = c.getTime();
        boolean isReactivationPeriodGoneForOptin = currentDate.after(reactivationDate);

        // Opt-in is requested from here only when it has not been given and the config has re-opt-in
        // enabled. The settings-update receiver is registered only on this path, so switches refresh
        // once the opt-in flow changes the stored settings.
        if (!!CalldoradoUtils.isOptinRequired(this) && CalldoradoApplication.getInstance(this).getClientConfig().isReOptinEnabled()
                && (CalldoradoUtils.isOptinRequired(this) || !CalldoradoPermissionHandler.hasRequiredPermissions(this))) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsUpdateReceiver);
            IntentFilter intentFilter = new IntentFilter("UPDATE_SETTINGS_ACTION");
            intentFilter.addAction("UPDATE_SETTINGS_ACTION");
            LocalBroadcastManager.getInstance(this).registerReceiver(settingsUpdateReceiver, intentFilter);

            Logger.debug(logTag, "setting optin 2");
            CalldoradoPermissionHandler.startOptin(this, Calldorado.OptinSource.SETTINGS);

        }


        // Stored so row builders and handlers can use the activity as context; it must be set
        // before any createSwitchItem call, which reads XMLAttributes and starts activities
        // through it.
        this.appContext = this;
        // No permission request is pending at start; syncPermissionSwitches, onPermissionResult
        // and applyGrantedPermissions compare switches with this one by identity.
        pendingPermissionSwitch = null;
        pendingEvents = new ArrayList<>();

        // Mode 0 is private; loadSettings uses this file only for its one-time seeding from
        // XMLAttributes.
        prefs = getSharedPreferences(getPackageName() + "settings", 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Must run before the rows are built, because setupSwitch reads the loaded fields to give
        // each switch its initial state.
        loadSettings();


        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(backLayoutParams);

        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());

        boolean showRoundedIcon = AppIconHelper.hasRoundedIcon(getPackageName());
        HeaderView headerView = new HeaderView(this, null, true, showRoundedIcon, false, false, new ImageView(this),
                false, false, "a", new HeaderView.IconBackListener() {
            // The header back arrow shows the exit interstitial and closes without calling
            // saveSettings itself; the save then happens in onStop as the activity stops.
            @Override
            public void onBackClicked() {
                InterstitialManager.showInterstitial(SettingsActivity.this, "settings_exit_interstitial");
                finish();
            }

            @Override
            public void onTitleDoubleTap() {
                // A double tap on the header title opens the debug screen in a new task, excluded
                // from recents; CLEAR_TOP finishes activities above an existing debug screen
                // instead of stacking another one.
                Intent debugIntent = new Intent(SettingsActivity.this, DebugActivity.class);
                debugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(debugIntent);
            }
        });


        // The header height is given in dp and converted to pixels, rounded up; for example 56 dp
        // at density 2.5 gives 140 px.
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        headerView.getHeaderViewAttr().getHeight(),
                        getResources().getDisplayMetrics())));
        headerView.setLayoutParams(headerLayoutParams);
        container.addView(headerView);


        final ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(lp);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Horizontal padding from XMLAttributes, converted from dp to pixels and applied on both
        // sides; the list has no vertical padding.
        contentLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getHorizontalPadding(), getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getHorizontalPadding(), getResources().getDisplayMetrics())), 0);

        // First section header, built without a divider line; every later section passes true and
        // gets one.
        LinearLayout idInitItem = createSettingLayout(this, DialogTextHolder.getInstance(this).callerIdHeaderTitle,
                DialogTextHolder.getInstance(this).callerIdHeaderDescription, false);
        contentLayout.addView(idInitItem);

        // Item numbers tie each row to its switch, handler and view ids: createSwitchItem gives
        // the container number+100, the switch +300, the title +400 and the description +500, so
        // item 8001 owns switch 8301. updateCallerIdState finds views by these ids, so renumbering
        // an item breaks its lookups.
        View item0 = createSwitchItem(this, DialogTextHolder.getInstance(this).realTimeCallerIdTitle,
                DialogTextHolder.getInstance(this).realTimeCallerIdDescription, 8001);
        contentLayout.addView(item0);

        View item1 = createSwitchItem(this, DialogTextHolder.getInstance(this).missedCallTitle,
                DialogTextHolder.getInstance(this).missedCallDescription, 8002);
        contentLayout.addView(item1);

        View item2 = createSwitchItem(this, DialogTextHolder.getInstance(this).completedCallTitle,
                DialogTextHolder.getInstance(this).completedCallDescription, 8003);

        contentLayout.addView(item2);

        View item3 = createSwitchItem(this, DialogTextHolder.getInstance(this).noAnswerTitle,
                DialogTextHolder.getInstance(this).noAnswerDescription, 8004);
        contentLayout.addView(item3);

        View item4 = createSwitchItem(this, DialogTextHolder.getInstance(this).unknownCallerTitle,
                DialogTextHolder.getInstance(this).unknownCallerDescription, 8008);
        contentLayout.addView(item4);


        CalldoradoApplication app = CalldoradoApplication.getInstance(getApplicationContext());

        /*
         * Block settings are shown when blocking is on, or optional and activated in the app
         */
        int blockFlag = CalldoradoApplication.getInstance(this).getClientConfig().getBlockingMode();
        // blockFlag 0 hides blocking, 2 always shows it and 1 shows it only when blocking is
        // activated in the config; for example flag 1 with isBlockingActivated false builds no row
        // and logs no warning.
        boolean isBlockingEnabled = app.getClientConfig().isBlockingActivated();
        Logger.debug(logTag, "isBlockingActivated = " + isBlockingEnabled);
        // When blocking is off (flag 0) or active but hidden, a warning is logged, but only if
        // blocking is activated.
        if (blockFlag != 0 && !CalldoradoUtils.isActiveButNotVisibleBlocked(this)) {
            if (blockFlag == 2
                    || (blockFlag == 1 && isBlockingEnabled)) {
                String blockMessage = app.getClientConfig().getBlockActivityName();

                LinearLayout blockHeader = createSettingLayout(this, DialogTextHolder.getInstance(this).blockingHeaderTitle,
                        DialogTextHolder.getInstance(this).blockingHeaderDescription, true);
                contentLayout.addView(blockHeader);

                String title = DialogTextHolder.getInstance(this).blockedNumbersTitle;
                Logger.debug(logTag, "createPlacementItemLayout()    title = " + title);

                FrameLayout frameLayout = new FrameLayout(this);
                frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
                LinearLayout innerContainer = new LinearLayout(this);
                innerContainer.setOrientation(LinearLayout.HORIZONTAL);
                // Ids 8106 for the container and 8306 and 8406 for the texts are fixed;
                // updateCallerIdState looks them up to grey the row and block clicks when every
                // call screen is off.
                innerContainer.setId(8106);
                innerContainer.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
                innerContainer.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                innerContainer.setLayoutParams(param);

                LinearLayout textColumn = new LinearLayout(this);
                textColumn.setOrientation(LinearLayout.VERTICAL);

                TextView titleText = new TextView(this);
                titleText.setId(8306);

                titleText.setText(title);
                titleText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleText.setTypeface(null, Typeface.BOLD);
                RelativeLayout.LayoutParams tparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tparam.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(appContext).getHorizontalPadding(), getResources().getDisplayMetrics()));
                textColumn.addView(titleText, tparam);

                TextView descText = new TextView(this);
                // The description is a format string filled with the app name and the number 1;
                // String.format ignores arguments that the pattern does not use.
                String phoneNumbersDialogDescription = String.format(DialogTextHolder.getInstance(this).blockedNumbersDescription,
                        CalldoradoUtils.getAppName(this), Integer.valueOf(1));
                descText.setId(8406);
                descText.setText(phoneNumbersDialogDescription);
                descText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
                descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getDescriptionTextSize());
                LinearLayout.LayoutParams t2param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textColumn.addView(descText, t2param);
                innerContainer.addView(textColumn);
                // Opens the block activity named in the config, falling back to the built-in one.
                innerContainer.setOnClickListener(v -> openBlockSettings(blockMessage, SettingsActivity.this, v));
                // Ripple background from Lollipop on; older versions get a selector drawable with
                // the pressed and normal colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    new RippleConfig();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        innerContainer.setBackground(CalldoradoUtils.getRippleBackground(getApplicationContext(), innerContainer,
                                Color.parseColor("#8A8A8A"), true));
                    }
                } else {
                    innerContainer.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getPressedColor()),
                            CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor())));
                }
                frameLayout.addView(innerContainer);
                contentLayout.addView(frameLayout);
            }
        } else if (isBlockingEnabled) {
            Logger.warn(logTag, "Blocking deactivated by Examplesoft server");
        }

        LinearLayout adsHeader = createSettingLayout(this, DialogTextHolder.getInstance(this).otherHeaderTitle,
                DialogTextHolder.getInstance(this).otherHeaderDescription, true);
        contentLayout.addView(adsHeader);

        // These three switches get no description view, because createSwitchItem skips it for
        // 8005, 8010, 8011, 8015 and 8017, so the null desc is never set on a view.
        View item5 = createSwitchItem(this, DialogTextHolder.getInstance(this).showForContactsTitle, null, 8005);
        contentLayout.addView(item5);

        View item6 = createSwitchItem(this, DialogTextHolder.getInstance(this).locationTitle, null, 8010);
        contentLayout.addView(item6);


        View items8 = createSwitchItem(this, DialogTextHolder.getInstance(this).notificationsTitle, null, 8017);
        contentLayout.addView(items8);
        // Personalization and delete-data rows appear only with consent to personalized ads or in
        // the EEA; EEA users get the consent wording for the personalization item.
        if (CalldoradoApplication.getInstance(this).getClientConfig().hasPersonalizedAdsConsent()
                || CalldoradoApplication.getInstance(this).isEea()) {
            LinearLayout adPersonalization = createSettingLayout(this,
                    DialogTextHolder.getInstance(this).personalizationHeaderTitle,
                    DialogTextHolder.getInstance(this).personalizationHeaderDescription, true);
            contentLayout.addView(adPersonalization);
            String personalizedTitle;
            String personalizedDescription;
            if (CalldoradoApplication.getInstance(this).isEea()) {
                personalizedTitle = DialogTextHolder.getInstance(this).consentPersonalizationTitle;
                personalizedDescription = DialogTextHolder.getInstance(this).consentPersonalizationDescription;
            } else {
                personalizedTitle = DialogTextHolder.getInstance(this).personalizedAdsTitle;
                personalizedDescription = DialogTextHolder.getInstance(this).personalizedAdsDescription;
            }
            View items10 = createPlacementItem(this, personalizedTitle, personalizedDescription, 8013, true);
            contentLayout.addView(items10);

            // The delete-data row is shown faded and gets no click listener when the config
            // disables data deletion.
            View items11 = createPlacementItem(this, DialogTextHolder.getInstance(this).deleteDataTitle,
                    DialogTextHolder.getInstance(this).deleteDataDescription, 8014,
                    CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isDeleteDataEnabled());
            contentLayout.addView(items11);
        }
        LinearLayout aboutHeader = createSettingLayout(this, DialogTextHolder.getInstance(this).aboutHeaderTitle,
                DialogTextHolder.getInstance(this).aboutHeaderDescription, true);
        contentLayout.addView(aboutHeader);

        // Terms (8007) and licenses (8016) rows get their click actions from setItemClickListener
        // inside createSimpleItem.
        View aboutItem = createSimpleItem(this, DialogTextHolder.getInstance(this).termsTitle, 8007);
        contentLayout.addView(aboutItem);

        View aboutItemLicenses = createSimpleItem(this, DialogTextHolder.getInstance(this).licensesTitle, 8016);
        contentLayout.addView(aboutItemLicenses);

        String aboutItemVersion = DialogTextHolder.getInstance(this).versionTitle;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        LinearLayout innerContainer = new LinearLayout(this);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Version-row ids 8109, 8309 and 8409 are not among those updateCallerIdState reads, so
        // this row stays active whatever the settings are.
        innerContainer.setId(8109);
        innerContainer.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        innerContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        innerContainer.setLayoutParams(param);

        CalldoradoApplication versionApp = CalldoradoApplication.getInstance(getApplicationContext());

        LinearLayout textColumn = new LinearLayout(this);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams tparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tparam.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                28f, getResources().getDisplayMetrics()));
        tparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textColumn.setLayoutParams(tparam);

        TextView titleText = new TextView(this);
        titleText.setId(8309);

        // The title is the version label, a space, the SDK version and, for staging configs, the
        // suffix "(staging)" appended without a space.
        String staging = "";
        if (versionApp.getClientConfig().isStaging()) {
            staging = "(staging)";
        }

        if (versionApp.getClientConfig().isDebugMode()) {
            titleText.setText(aboutItemVersion + " " + CalldoradoApplication.getSdkVersion() + staging);
        } else {
            titleText.setText(aboutItemVersion + " " + CalldoradoApplication.getSdkVersion() + staging);
        }
        titleText.setTypeface(null, Typeface.BOLD_ITALIC);
        titleText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams t2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColumn.addView(titleText, t2param);

        TextView clientId = new TextView(this);
        String clientIDText = CalldoradoApplication.getInstance(this).getClientConfig().getClientId();
        clientId.setId(8409);
        clientId.setText("Client ID " + clientIDText);
        clientId.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        clientId.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getDescriptionTextSize());
        clientId.setTypeface(null, Typeface.ITALIC);

        // A long press copies the client id; returning true consumes the press, so the short-click
        // debug counter is not also advanced by it.
        clientId.setOnLongClickListener(view -> copyClientId(clientIDText, view));

        LinearLayout.LayoutParams t2lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColumn.addView(clientId, t2lparam);

        // Adding ViewGroups to Parent
        innerContainer.addView(textColumn);
        frameLayout.addView(innerContainer);
        // Row, title and client id each lead to handleDebugTap; a tap on a child is handled by
        // that child's listener, so one tap advances the shared counter only once.
        frameLayout.setOnClickListener(view -> onVersionRowClick(versionApp, aboutItemVersion, titleText, view));

        titleText.setOnClickListener(view -> onVersionTextClick(versionApp, aboutItemVersion, titleText, view));

        clientId.setOnClickListener(view -> onClientIdClick(versionApp, aboutItemVersion, titleText, view));
        contentLayout.addView(frameLayout);

        LinearLayout feedbackHeader = createSettingLayout(this, DialogTextHolder.getInstance(this).feedbackHeaderTitle,
                DialogTextHolder.getInstance(this).feedbackHeaderDescription, true);
        contentLayout.addView(feedbackHeader);
        String sendLogFileItemName = DialogTextHolder.getInstance(this).sendLogTitle;
        RelativeLayout parentRel = new RelativeLayout(this);
        parentRel.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        LinearLayout logContainer = new LinearLayout(this);
        logContainer.setId(8112);
        logContainer.setOrientation(LinearLayout.HORIZONTAL);

        logContainer.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics())));
        logContainer.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleText3 = new TextView(this);
        titleText3.setId(8312);
        titleText3.setText(sendLogFileItemName);
        titleText3.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        titleText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText3.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams tlparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logContainer.addView(titleText3, tlparam);
        parentRel.addView(logContainer);
        // Tapping anywhere on the row asks for confirmation before building a support email with
        // the current ad result.
        parentRel.setOnClickListener(view -> showSendLogDialog(SettingsActivity.this, view));
        contentLayout.addView(parentRel);

        // Adding ViewGroups to ScrollView
        scroll.addView(contentLayout);

        // Any scroll of the list restarts the debug tap count, so the taps must come without
        // scrolling in between.
        scroll.getViewTreeObserver().addOnScrollChangedListener(() -> resetDebugTapCount());

        // Adding ViewGroups to ParentLL
        container.addView(scroll);
        //Adding ViewGroups to ParentRL
        rootLayout.addView(container);

        // The status bar colour can only be set from Lollipop; clearing translucency and enabling
        // system bar drawing is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(CalldoradoApplication.getInstance(this).getColorScheme().getStatusBarColor(false));
        }

        // Loading overlay shown while the enter interstitial loads
        reviewDialog = new LinearLayout(this);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        reviewDialog.setLayoutParams(overlayParams);
        // Clickable and focusable, so while visible it takes touches and focus instead of the rows
        // beneath it; it is added last to rootLayout and therefore drawn above the content.
        reviewDialog.setClickable(true);
        reviewDialog.setFocusable(true);
        reviewDialog.setOrientation(LinearLayout.VERTICAL);
        reviewDialog.setGravity(Gravity.CENTER);
        reviewDialog.setVisibility(View.GONE);
        reviewDialog.setBackgroundColor(Color.WHITE);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics()))));
        progressBar.setPadding(0, 0, 0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics())));
        TextView loadingText = new TextView(this);
        loadingText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingText.setSingleLine();
        loadingText.setText(DialogTextHolder.getInstance(this).loadingText);
        loadingText.setTextColor(Color.parseColor("#919191"));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
        reviewDialog.addView(progressBar);
        reviewDialog.addView(loadingText);
        rootLayout.addView(reviewDialog);
        setContentView(rootLayout);

        // The enter interstitial is loaded only when the screen is not restored with the saved
        // flag set, so a recreation after it became ready does not load it again; the exit
        // interstitial is loaded on every create that passes the ad checks.
        boolean isFromAfterCall = getIntent().getBooleanExtra("isFromAftercall", false);
        boolean isFromReactivationDialog = getIntent().getBooleanExtra("reactivation", false);
        // Ads need all of: ads allowed, reactivation date passed, a launch from the after-call
        // screen or in-app interstitials enabled, and a launch that did not come from the
        // reactivation dialog.
        if (showInterstitials && isReactivationPeriodGoneForOptin) {
            if (isFromAfterCall || clientConfig.isInterstitialInAppEnabled()) {
                if (!isFromReactivationDialog) {
                    if (savedInstanceState == null || !savedInstanceState.getBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY", sstid)) {
                        showInterstitial("settings_enter_interstitial");
                    }
                    showInterstitial("settings_exit_interstitial");
                } else {
                    Logger.warn(logTag, "from dialog or notification, not showing interstitial");
                }
            } else {
                Logger.warn(logTag, "disabled from server, not showing interstitial in app");
            }
        }
        StatsReceiver.reportSimpleEvent(this, "settings_entered");
        permissionsToRequest = new ArrayList<>();
        permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
        permissionsToRequest.add(Manifest.permission.WRITE_CONTACTS);
        permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // One character per entry of permissionsToRequest: '0' granted, '1' denied, '2' denied
        // without further prompting; "000" is used when nothing is stored yet.
        permissionDenialStatus =
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("permissionDeniedDoNotAskAgainStatus", "000");
        // Taken after loadSettings, so it already reflects the overlay check that may have forced
        // real-time caller id off.
        initialRealTimeCallerId = realTimeCallerId;

        // Null when the intent carries no such extra; update() can replace it later.
        adResultSet = (AdResultSet) getIntent().getSerializableExtra("adResultSet");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 58 is the overlay settings screen started from requestPermission. Without the
        // overlay grant the checked real-time switch is clicked off, and its handler clears
        // realTimeCallerId. With the grant the on state is recorded and the real-time and
        // draw-over-apps switches are clicked on if they are off.
        if (requestCode == 58) {
            if (!PermissionChecker.canDrawOverlays(appContext)) {
                if (realTimeCallerIdSwitch.isChecked()) {
                    realTimeCallerIdSwitch.setChecked(true);
                    realTimeCallerIdSwitch.performClick();
                }
                return;
            }
            trackSettingChange("mWic", true);
            updateCallerIdState();
            settingsChanged = true;
            if (!realTimeCallerIdSwitch.isChecked()) {
                realTimeCallerIdSwitch.setChecked(false);
                realTimeCallerIdSwitch.performClick();
            }
            if (drawOverAppsSwitch != null && !drawOverAppsSwitch.isChecked()) {
                drawOverAppsSwitch.setChecked(false);
                drawOverAppsSwitch.performClick();
            }
        } else if (requestCode == 59) {
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setReturningFromAppSettings(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Saving comes first because super.onBackPressed finishes the activity; the later onStop
        // save then finds settingsChanged already cleared and does nothing.
        saveSettings();
        InterstitialManager.showInterstitial(this, "settings_exit_interstitial");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (adServiceBound) {
            unbindService(adServiceConnection);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsUpdateReceiver);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays mean the request was cancelled, for example interrupted before the
        // user answered, so nothing is recorded.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 58) {
            for (int i = 0; i < grantResults.length; i++) {
                // Results for ANSWER_PHONE_CALLS are ignored, so neither a grant nor a denial of
                // it changes switches or records a status.
                if (Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])) {
                    continue;
                }
                // A grant re-evaluates the dependent rows and records '0'; onPermissionResult then
                // queues the accept event and the matching setting-on event.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    updateCallerIdState();
                    updatePermissionStatus(permissions[i], '0');
                    onPermissionResult(permissions[i], '0');
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial first turns off every switch whose permission is now missing. A
                    // true rationale check means the user can still be asked ('1'); false with the
                    // permission reported blocked means no further prompt ('2') and leads to the
                    // app settings dialog.
                    syncPermissionSwitches();
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        updatePermissionStatus(permissions[i], '1');
                        onPermissionResult(permissions[i], '1');
                    } else {
                        if (!CalldoradoPermissionHandler.isPermissionBlocked(this, permissions[i])) {
                            // This return leaves the whole method, so results after this one in
                            // the same callback are not processed.
                            return;
                        }
                        updatePermissionStatus(permissions[i], '2');
                        // Stored so that, after a return from app settings,
                        // applyGrantedPermissions and the decline path know which permission the
                        // dialog was about.
                        clientConfig.setRequestedPermission(permissions[i]);
                        CalldoradoUtils.showDialog(this, DialogTextHolder.getInstance(this).attentionTitle,
                                DialogTextHolder.getInstance(this).permissionDeniedMessage, getString(android.R.string.yes),
                                DialogTextHolder.getInstance(this).permissionDeniedCancel, new CalldoradoUtils.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                CalldoradoUtils.logPermissionClick(SettingsActivity.this);
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + SettingsActivity.this.getPackageName())
                                );
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                // Request code 59 marks this return in onActivityResult.
                                startActivityForResult(intent, 59);
                            }

                            @Override
                            public void onDecline(Dialog dialog) {
                                dialog.dismiss();
                                // Declining records the never-ask-again event for the stored
                                // permission and brings the switches back in line with the granted
                                // permissions.
                                onPermissionResult(clientConfig.getRequestedPermission(), '2');
                                syncPermissionSwitches();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseCount is still zero on the first resume, so the enter interstitial is displayed
        // only when the user comes back to the screen.
        if (InterstitialManager.isInterstitialEnabled(SettingsActivity.this, false) && pauseCount > 0) {
            displayInterstitial("settings_enter_interstitial");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug(logTag, "onSaveInstanceStateCalled");
        try {
            // sstid records whether the enter interstitial became ready; onCreate reads it back so
            // a recreated screen does not load it again. An IllegalStateException during the save
            // is swallowed so it cannot crash the activity.
            outState.putBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY", sstid);
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException ex) {

        }
    }

    @Override
    public void onStart() {
        // From Marshmallow permissions can be revoked while the screen is stopped, so switches are
        // brought in line before the activity becomes visible again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            syncPermissionSwitches();
        }
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        // Saving here covers leaving by home, another activity or finishing; isVisible is cleared
        // after super.onStop.
        saveSettings();
        super.onStop();
        isVisible = false;
    }

    /**
     * Brings the switches in line with the currently granted permissions.
     */
    public final void syncPermissionSwitches() {
        // Reports grants made in app settings first, while the pending switch is still set; it
        // also clears the stored requested permission.
        applyGrantedPermissions();
        boolean runPhoneSetting = false;
        boolean runLocationSetting = false;
        // Without WRITE_CONTACTS a checked contacts switch is clicked off and its handler treats
        // this as a user change; with the permission, a contacts switch that was waiting for it
        // and is off is clicked back on.
        if (!PermissionChecker.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
            if (contactsSwitch.isChecked()) {
                contactsSwitch.setChecked(true);
                contactsSwitch.performClick();
            }
            // Remembered so the block below clicks the switch again, which re-runs its handler and
            // may request the permission once more.
            runPhoneSetting = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isReturningFromAppSettings();
        } else if (pendingPermissionSwitch != null && pendingPermissionSwitch == contactsSwitch && !contactsSwitch.isChecked()) {
            contactsSwitch.setChecked(false);
            contactsSwitch.performClick();
        }
        if (!PermissionChecker.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (locationSwitch.isChecked()) {
                locationSwitch.setChecked(true);
                locationSwitch.performClick();
            }
            runLocationSetting = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isReturningFromAppSettings();
        } else if (pendingPermissionSwitch != null && pendingPermissionSwitch == locationSwitch && !locationSwitch.isChecked()) {
            locationSwitch.setChecked(false);
            locationSwitch.performClick();
        }
        if (runPhoneSetting || runLocationSetting) {
            // With isUserClick false the handler skips updating fields and queuing events.
            // trackSettingChange sets it back to true, and so does the end of this block.
            isUserClick = false;
            // Each click flips the switch without touching the fields; the handler then sees it on
            // with the permission still missing and usually requests it again, returning before
            // trackSettingChange.
            if (runPhoneSetting) {
                contactsSwitch.performClick();
            }
            // Cleared again before the location click, because the contacts handler may have
            // reached trackSettingChange and set the flag back to true.
            isUserClick = false;
            if (runLocationSetting) {
                locationSwitch.performClick();
            }
            // A handler that asks for a permission returns before trackSettingChange, so the
            // user's next change must not find the flag still cleared.
            isUserClick = true;

        }

        // With READ_PHONE_STATE granted, a call-screen switch that was waiting for it and is off
        // is clicked on; without it, each of the four call-screen switches that is checked is
        // clicked off.
        if (PermissionChecker.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
            if (pendingPermissionSwitch != null && (pendingPermissionSwitch == missedCallSwitch || pendingPermissionSwitch == completedCallSwitch || pendingPermissionSwitch == noAnswerSwitch || pendingPermissionSwitch == unknownCallerSwitch)) {
                if (!pendingPermissionSwitch.isChecked()) {
                    pendingPermissionSwitch.setChecked(false);
                    pendingPermissionSwitch.performClick();
                }
            }
        } else {
            // permission not found. uncheck all 4 switches
            if (noAnswerSwitch.isChecked()) {
                noAnswerSwitch.setChecked(true);
                noAnswerSwitch.performClick();
            }
            if (missedCallSwitch.isChecked()) {
                missedCallSwitch.setChecked(true);
                missedCallSwitch.performClick();
            }
            if (completedCallSwitch.isChecked()) {
                completedCallSwitch.setChecked(true);
                completedCallSwitch.performClick();
            }
            if (unknownCallerSwitch.isChecked()) {
                unknownCallerSwitch.setChecked(true);
                unknownCallerSwitch.performClick();
            }
        }
        // Cleared at the end so a later onStart does not treat an ordinary return as a return from
        // app settings.
        CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setReturningFromAppSettings(false);
    }

    /**
     * Copy clientId to clipboard
     */
    private boolean copyClientId(String clientID, View view) {
        ClipboardManager clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("ClientID", clientID);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(appContext, "Client ID is copied to clipboard", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Load settings from storage
     */
    private void loadSettings() {
        // Seeds the private prefs once from XMLAttributes, marked by set_settings_from_xml; the
        // fields themselves are read from the config's Setting, not from these prefs.
        if (!prefs.getBoolean("set_settings_from_xml", false)) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean("set_settings_from_xml", true);
            XMLAttributes attributes = XMLAttributes.getInstance(this);
            prefEditor.putBoolean("wic", attributes.isWic());
            prefEditor.putBoolean("wic_in_contacts", attributes.isWicInContacts());
            prefEditor.putBoolean("redial", attributes.isRedial());
            prefEditor.putBoolean("redial_in_contacts", attributes.isRedialInContacts());
            prefEditor.putBoolean("missed_call", attributes.isMissedCall());
            prefEditor.putBoolean("missed_call_in_contacts", attributes.isMissedCallInContacts());
            prefEditor.putBoolean("completed_call", attributes.isCompletedCall());
            prefEditor.putBoolean("completed_call_in_contacts", attributes.isCompletedCallInContacts());
            prefEditor.putBoolean("unknown_caller", attributes.isUnknownCaller());
            prefEditor.putBoolean("location_enabled", attributes.isLocationEnabled());
            prefEditor.putBoolean("tutorials_enabled", attributes.isTutorialsEnabled());
            prefEditor.apply();
        }
        Setting setting = CalldoradoApplication.getInstance(this).getClientConfig().getSetting();
        realTimeCallerId = setting.isWic();
        realTimeCallerIdInPhonebook = setting.isWicInContact();
        noAnswer = setting.isRedial();
        noAnswerInPhonebook = setting.isRedialInContact();
        missedCall = setting.isMissedCall();
        missedCallInPhonebook = setting.isMissedCallInContact();
        completedCall = setting.isCompletedCall();
        completedCallInPhonebook = setting.isCompletedCallInContact();
        unknownCaller = setting.isUnknownCaller();
        locationEnabled = setting.isLocationEnabled();
        tutorials = setting.isTutorialsEnabled();
        notifications = setting.isNotificationsEnabled();

        Logger.debug(logTag, "Settings: " + setting.toString());

        // While overlay permission is still needed, real-time caller id and its phonebook flag are
        // treated as off whatever is stored, so the switch starts unchecked.
        if (CalldoradoUtils.needsOverlayPermission(this)) {
            Logger.debug(logTag, "shouldRequestOverlay = " + CalldoradoUtils.needsOverlayPermission(this));


            realTimeCallerId = false;
            realTimeCallerIdInPhonebook = false;
            drawOverApps = false;
        }
        // showForContacts is derived, not stored: with missed, completed or no-answer on, it is
        // true when any phonebook flag is, so missedCall true with every phonebook flag false
        // gives false. With all three off it is false, and if unknown caller is off too,
        // real-time, location, tutorials and notifications are turned off as well.
        if (missedCall || completedCall || noAnswer) {
            showForContacts = realTimeCallerIdInPhonebook || noAnswerInPhonebook || completedCallInPhonebook
                    || missedCallInPhonebook;
        } else {
            Logger.debug(logTag, "mShow_unknown_caller = " + unknownCaller);
            if (!unknownCaller) {
                realTimeCallerId = false;
                locationEnabled = false;
                tutorials = false;
                notifications = false;
            }
            showForContacts = false;

        }
    }

    /**
     * Reloads the settings and refreshes the switches
     */
    public final void onSettingsUpdated() {
        // setChecked does not run the click listeners, so this refresh queues no events and
        // changes no fields beyond what loadSettings sets. The null checks skip switches onCreate
        // never builds, such as tutorials and draw-over-apps.
        loadSettings();
        if (realTimeCallerIdSwitch != null) {
            realTimeCallerIdSwitch.setChecked(realTimeCallerId);
        }
        if (noAnswerSwitch != null) {
            noAnswerSwitch.setChecked(noAnswer);
        }
        if (missedCallSwitch != null) {
            missedCallSwitch.setChecked(missedCall);
        }
        if (completedCallSwitch != null) {
            completedCallSwitch.setChecked(completedCall);
        }
        if (unknownCallerSwitch != null) {
            unknownCallerSwitch.setChecked(unknownCaller);
        }
        if (contactsSwitch != null) {
            contactsSwitch.setChecked(showForContacts);
        }
        if (locationSwitch != null) {
            locationSwitch.setChecked(locationEnabled);
        }
        if (tutorialsSwitch != null) {
            tutorialsSwitch.setChecked(tutorials);
        }
        if (notificationsSwitch != null) {
            notificationsSwitch.setChecked(notifications);
        }
        if (drawOverAppsSwitch != null) {
            drawOverAppsSwitch.setChecked(drawOverApps);
        }
        // Run last so the greying and forced-off rules apply to the freshly loaded values.
        updateCallerIdState();

    }

    private void requestPermission(final String permissionName) {
        // The overlay grant is a settings screen, not a runtime permission, so it gets a
        // confirmation dialog and startActivityForResult instead of requestPermissions.
        if (permissionName.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            if (!CalldoradoUtils.needsOverlayPermission(this)) {
                Logger.warn(logTag, "overlay permission not present in the manifest");
                // When needsOverlayPermission is false, the request is answered at once with empty
                // result arrays.
                CalldoradoPermissionHandler.returnCallbackData(this, new String[0], new int[0]);
                return;
            }
            Dialog dialog = CalldoradoUtils.createConfirmDialog(this, DialogTextHolder.getInstance(this).overlayPermissionTitle,
                    DialogTextHolder.getInstance(this).overlayPermissionMessage, getString(android.R.string.yes), null,
                    new CalldoradoUtils.DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // ACTION_MANAGE_OVERLAY_PERMISSION exists only from Marshmallow; on older
                    // versions confirming just dismisses the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivityForResult(new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + SettingsActivity.this.getPackageName())
                        ), 58);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onDecline(Dialog dialog) {
                    Logger.debug(logTag, "callback no on delete info dialog  = cancel");
                }
            });
            // Not cancelable, so only the button or the back key handled by onOverlayDialogKey
            // closes it.
            dialog.setOnKeyListener((di, keyCode, event) -> onOverlayDialogKey(dialog, di, keyCode, event));
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // Runtime permissions go through requestPermissions with code 58;
            // normalizePermissionList may adjust the list first, and toArray returns a fresh array
            // when the list holds more than one entry.
            final ArrayList<String> permissionsToShow = new ArrayList<>();
            permissionsToShow.add(permissionName);
            PermissionChecker.normalizePermissionList(permissionsToShow);
            ActivityCompat.requestPermissions(this,
                    permissionsToShow.toArray(new String[1]),
                    58);
        }
    }

    private boolean onOverlayDialogKey(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (realTimeCallerIdSwitch.isChecked()) {
                realTimeCallerIdSwitch.setChecked(true);
                realTimeCallerIdSwitch.performClick();
            }
            dialog.dismiss();
        }
        // Returns true for every key, so all keys are consumed; only back acts, clicking a checked
        // real-time switch off through its handler and closing the dialog.
        return true;
    }

    /**
     * Stores the permission result at the permission's position in the denial status.
     */
    private void updatePermissionStatus(String permission, char status) {
        // Replaces one character: with "000", WRITE_CONTACTS at index 1 and status '2' give "0" +
        // "2" + "0" = "020"; for the last index 2 no suffix is added, giving "002". Permissions
        // outside permissionsToRequest leave the string unchanged, and substring needs the stored
        // string to be at least index characters long.
        int index = permissionsToRequest.indexOf(permission);
        if (index != -1 && permissionDenialStatus != null) {
            String updatedStatus = permissionDenialStatus.substring(0, index) + status;
            if (index < permissionDenialStatus.length() - 1) {
                updatedStatus = updatedStatus + permissionDenialStatus.substring(index + 1);
            }
            permissionDenialStatus = updatedStatus;
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                    .putString("permissionDeniedDoNotAskAgainStatus", permissionDenialStatus).apply();
        }
        // READ_CALL_LOG is not in permissionsToRequest, so from Android P its status is written to
        // a separate one-character preference.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && permission.equals("android.permission.READ_CALL_LOG")) {
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                    .putString("newCallLogPermissionStatus", String.valueOf(status)).apply();
        }
    }

    /**
     * The three version-row listeners all delegate to handleDebugTap, so taps on any part of the
     * row advance one counter.
     */
    private void onVersionRowClick(CalldoradoApplication app2, String aboutItemVersion,
                                   TextView titleText3, View v) {
        handleDebugTap(app2, aboutItemVersion, titleText3);
    }

    private void onClientIdClick(CalldoradoApplication app2, String aboutItemVersion, TextView
            titleText3, View v) {
        handleDebugTap(app2, aboutItemVersion, titleText3);
    }

    private void onVersionTextClick(CalldoradoApplication app2, String aboutItemVersion, TextView titleText3, View v) {
        handleDebugTap(app2, aboutItemVersion, titleText3);
    }

    /**
     * Handle debug tap.
     *
     * @param app2             the app
     * @param aboutItemVersion the version label
     * @param titleText3       the version text view
     */
    private void handleDebugTap(CalldoradoApplication app2, String aboutItemVersion, TextView titleText3) {
        // Tap 3 toggles debug mode and shows its new value, tap 4 toggles file logging and shows
        // the result, and tap 5 shows the log in a dialog, starts an email with it and resets the
        // count; other counts do nothing.
        SettingsActivity.debugTapCount++;
        if (SettingsActivity.debugTapCount == 3) {
            app2.getClientConfig().setDebugMode(this, !app2.getClientConfig().isDebugMode());

            String staging = "";
            if (app2.getClientConfig().isStaging()) {
                staging = "(staging)";
            }
            if (app2.getClientConfig().isDebugMode()) {
                titleText3.setText(aboutItemVersion + " " + CalldoradoApplication.getSdkVersion() + staging);
            } else {
                titleText3.setText(aboutItemVersion + " " + CalldoradoApplication.getSdkVersion() + staging);
            }
            DialogHelper.showMessage(this, rootLayout, "" + app2.getClientConfig().isDebugMode());
        } else if (SettingsActivity.debugTapCount == 4) {
            app2.getClientConfig().setFileLoggingEnabled(this, !app2.getClientConfig().isFileLoggingEnabled());
            RelativeLayout layout = rootLayout;
            Logger.getInstance(this);
            DialogHelper.showMessage(this, layout, "File logging activated: " + Logger.isFileLoggingEnabled());
        } else if (SettingsActivity.debugTapCount == 5) {
            TextView textView = new TextView(this);
            textView.setText(Logger.getInstance(this).getLogText());
            ScrollView scrollView = new ScrollView(this);
            textView.setSingleLine(false);
            scrollView.addView(textView);
            Dialog textViewDialog = new Dialog(this);
            textViewDialog.setContentView(scrollView);
            textViewDialog.show();
            // ACTION_SENDTO with a bare mailto: lets the user pick a mail app; setData clears the
            // type set just before, so only the mailto data is used to resolve the intent.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("*/*");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Examplesoft log");
            intent.putExtra(Intent.EXTRA_TEXT, textView.getText());
            startActivity(intent);
            resetDebugTapCount();
        }
    }

    private boolean shouldShowItem(int itemId) {
        // Highlighting happens only for launches with ShowCurrentScreen; the call data then
        // decides which call-screen row matches the last call.
        boolean showNow = getIntent().getBooleanExtra("ShowCurrentScreen", false);
        if (!showNow) {
            return false;
        }

        boolean isUnknown = getIntent().getBooleanExtra("isUnknownCaller", false);
        // isCdoDisabled is true when the last call was not answered, and isCdoEnabled is true when
        // it was incoming.
        boolean isCdoDisabled = !CalldoradoApplication.getInstance(getApplicationContext()).getCallData().wasAnswered();
        boolean isCdoEnabled = CalldoradoApplication.getInstance(getApplicationContext()).getCallData().isIncoming();


        // An unanswered incoming call highlights 8002; an answered call highlights 8003 when it
        // was incoming or the caller was not unknown; an unanswered outgoing call to a known
        // caller highlights 8004; an outgoing call with an unknown caller highlights 8008 whether
        // answered or not. Other ids are never highlighted.
        switch (itemId) {
            case 8002:
                if (isCdoDisabled && isCdoEnabled) {
                    return true;
                }
                break;
            case 8003:
                if (isCdoEnabled && !isCdoDisabled || !isCdoDisabled && !isUnknown) {
                    return true;
                }
                break;
            case 8004:
                if (isCdoDisabled && !isCdoEnabled && !isUnknown) {
                    return true;
                }
                break;
            case 8008:
                if (!isCdoDisabled && !isCdoEnabled && isUnknown || isCdoDisabled && !isCdoEnabled && isUnknown) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Show dialog for sending the log.
     */
    private void showSendLogDialog(Context context, View view) {
        // The cancel label is upper-cased with the default locale.
        CalldoradoUtils.showDialog(this,
                DialogTextHolder.getInstance(context).sendLogDialogTitle,
                DialogTextHolder.getInstance(context).sendLogDialogMessage,
                DialogTextHolder.getInstance(context).sendLogDialogConfirm,
                DialogTextHolder.getInstance(context).sendLogDialogCancel.toUpperCase(),
                new CalldoradoUtils.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                        SupportEmailHelper.sendSupportEmail(SettingsActivity.this, adResultSet);
                        dialog.dismiss();

                    }

                    @Override
                    public void onDecline(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Opens the host app's block activity, or the built-in one when none is set or it can't be started.
     */
    private void openBlockSettings(String hostAppActivity, Context context, View view) {
        Logger.debug(logTag, "Settings block item pressed    hostAppActivity = " + hostAppActivity);
        // The config value must be a fully qualified class name for Class.forName; if loading or
        // starting it fails for any reason, the built-in block screen opens instead and a
        // different stats event is sent.
        if (hostAppActivity != null) {
            try {
                StatsReceiver.sendEvent(context, "call_blocking_settings_local_ui");
                Class<?> activityClass = Class.forName(hostAppActivity);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("fromCalldorado", true);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                StatsReceiver.sendEvent(context, "call_blocking_settings_cdo_ui");
                Logger.warn(logTag, "Failed to start designated block Activity: " + hostAppActivity
                        + " Make sure to give a full path like com.appname.ActivityName");
                Intent intent = new Intent(this, BlockActivity.class);
                // The built-in screen starts with NEW_TASK and MULTIPLE_TASK, so it opens in its
                // own task and is left out of recents, while the configured activity joins the
                // current task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                return;
            }
        }
        StatsReceiver.sendEvent(context, "call_blocking_settings_cdo_ui");
        Logger.debug(logTag, "Blocking activated and Examplesoft set to manage blocking");
        Intent intent = new Intent(this, BlockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Create a view with a switch for settings.
     *
     * @param context    the context
     * @param title      the Title
     * @param desc       the Description
     * @param itemNumber the Item Number
     */
    private View createSwitchItem(Context context, String title, String desc, int itemNumber) {
        // Row layout: a frame holding a horizontal container with a weighted text column and the
        // switch, plus an optional highlight label layered at the top end.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(lParam);

        LinearLayout container = new LinearLayout(context);
        container.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        container.setId(itemNumber + 100);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(param);
        container.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the text column take all space the switch leaves, so long
        // titles wrap instead of pushing the switch off screen.
        LinearLayout.LayoutParams textColumnParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                1f);
        textColumn.setLayoutParams(textColumnParam);
        textColumn.setOrientation(LinearLayout.VERTICAL);

        TextView titleText = new TextView(context);
        titleText.setId(itemNumber + 400);
        titleText.setText(title);
        titleText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams t2param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColumn.addView(titleText, t2param);

        // These items get no description view, so their desc may be null; every other item gets
        // one with id number+500.
        if (itemNumber != 8005
                && itemNumber != 8010
                && itemNumber != 8011
                && itemNumber != 8017
                && itemNumber != 8015) {
            TextView descText = new TextView(context);
            descText.setId(itemNumber + 500);
            descText.setText(desc);
            descText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getDescriptionTextSize());
            LinearLayout.LayoutParams t1param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textColumn.addView(descText, t1param);
        }
        SwitchCompat settingsSwitch = new SwitchCompat(this);
        settingsSwitch.setId(itemNumber + 300);
        // Starts checked; setupSwitch sets the real state for the item numbers it knows, so an
        // unknown number leaves the switch checked with no handler.
        settingsSwitch.setChecked(true);

        // ColorStateList takes the first spec that matches, and a negative attribute means the
        // state must be absent; unchecked is listed first, so an unchecked disabled switch takes
        // the unchecked colours.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},// unchecked
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_enabled}, // disabled

        };

        // Thumb: text colour at 60 percent opacity when off, accent when on. Track: text colour at
        // 5 percent when off, accent at 10 percent when on.
        int[] thumbColors = new int[]{
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.6f),
                CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor(),
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.6f),

        };
        int[] trackColors = new int[]{
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.05f),
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor(), 0.1f),
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.05f),

        };

        ColorStateList thumList = new ColorStateList(states, thumbColors);
        ColorStateList trackList = new ColorStateList(states, trackColors);

        settingsSwitch.setThumbTintList(thumList);
        settingsSwitch.setTrackTintList(trackList);


        LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        switchLayoutParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getHorizontalPadding(), context.getResources().getDisplayMetrics()));
        switchLayoutParams.gravity = Gravity.CENTER_VERTICAL;


        container.addView(textColumn);
        container.addView(settingsSwitch, switchLayoutParams);
        // setupSwitch also stores the switch in its field, which the handlers,
        // syncPermissionSwitches and onSettingsUpdated rely on.
        setupSwitch(itemNumber, settingsSwitch);
        frameLayout.addView(container);

        // A highlighted row gets an accent background and a current-screen label pinned to the top
        // end, 3 dp down, with 9 dp by 2 dp padding.
        if (shouldShowItem(itemNumber)) {
            frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor());
            TextView highlighted = new TextView(context);
            highlighted.setId(itemNumber + 600);
            highlighted.setText(DialogTextHolder.getInstance(context).currentScreenLabel);
            highlighted.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
            highlighted.setGravity(Gravity.END);
            highlighted.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getDescriptionTextSize());
            highlighted.setBackground(CalldoradoUtils.createRoundedDrawable(this, CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor()));
            FrameLayout.LayoutParams hParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            hParam.gravity = Gravity.END;
            hParam.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    XMLAttributes.getInstance(this).getHorizontalPadding(),
                    context.getResources().getDisplayMetrics()));
            hParam.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3,
                    context.getResources().getDisplayMetrics()));
            highlighted.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    9,
                    context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    9,
                    context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    context.getResources().getDisplayMetrics())));
            frameLayout.addView(highlighted, hParam);
        }
        return frameLayout;
    }

    /**
     * Creates a clickable item with a title and a description
     *
     * @param enabled whether the item is shown enabled and clickable
     */
    private View createPlacementItem(Context context,
                                     String title,
                                     String desc,
                                     int itemNumber,
                                     boolean enabled) {
        Logger.debug(logTag, "createPlacementItemLayout()    title = " + title);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        LinearLayout innerContainer = new LinearLayout(context);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        innerContainer.setId(itemNumber + 100);
        innerContainer.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        innerContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        innerContainer.setLayoutParams(param);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams tparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tparam.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                28f, context.getResources().getDisplayMetrics()));
        tparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textColumn.setLayoutParams(tparam);


        TextView titleText = new TextView(context);
        titleText.setId(itemNumber + 300);
        titleText.setText(title);

        // Inactive items use the faded colour and, below, get no click listener, so they look and
        // act inactive.
        if (enabled) {
            titleText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        } else {
            titleText.setTextColor(disabledTextColor);

        }

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams t2param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textColumn.addView(titleText, t2param);

        TextView descText = new TextView(context);
        descText.setId(itemNumber + 400);
        descText.setText(desc);

        if (enabled) {
            descText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        } else {
            descText.setTextColor(disabledTextColor);
        }


        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getDescriptionTextSize());
        LinearLayout.LayoutParams t1param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textColumn.addView(descText, t1param);
        innerContainer.addView(textColumn);
        if (enabled) {
            setItemClickListener(innerContainer, itemNumber);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new RippleConfig();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                innerContainer.setBackground(CalldoradoUtils.getRippleBackground(getApplicationContext(), innerContainer,
                        Color.parseColor("#8A8A8A"), true));
            }
        } else {
            innerContainer.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getPressedColor()),
                    CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor())));
        }
        frameLayout.addView(innerContainer);
        return frameLayout;
    }

    /**
     * Sets the click action of a settings item
     */
    private void setItemClickListener(LinearLayout container, int itemNumber) {
        Logger.debug(logTag, "settings click listener, itemNumber = " + itemNumber);
        // Only 8007, 8013, 8014 and 8016 have actions; any other number leaves the row without a
        // click listener.
        switch (itemNumber) {
            case 8007:
                container.setOnClickListener(v -> onTermsClicked(v));
                break;
            case 8013:
                Logger.debug(logTag, "settings clicklistener personalization");
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title;
                        String desc;
                        // desc receives the dialog's title text and title its message, matching
                        // the order in which showDialog takes them.
                        if (CalldoradoApplication.getInstance(getApplicationContext()).isEea()) {
                            desc = DialogTextHolder.getInstance(getApplicationContext()).consentAdsDialogTitle;
                            title = DialogTextHolder.getInstance(getApplicationContext()).consentAdsDialogMessage;
                        } else {
                            desc = DialogTextHolder.getInstance(getApplicationContext()).personalizedAdsDialogTitle;
                            title = DialogTextHolder.getInstance(getApplicationContext()).personalizedAdsDialogMessage;
                        }
                        CalldoradoUtils.showDialog(SettingsActivity.this,
                                desc,
                                title,
                                DialogTextHolder.getInstance(SettingsActivity.this).personalizedAdsDialogConfirm,
                                DialogTextHolder.getInstance(SettingsActivity.this).cancelButton.toUpperCase(),
                                new CalldoradoUtils.DialogCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        Logger.debug(logTag, "callback yes on personalized ads dialog  = disable");
                                        dialog.dismiss();
                                        // The ads privacy settings activity may not exist on a
                                        // device; a failure to start it is only logged.
                                        try {
                                            Intent intent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Logger.warn(logTag, "Failed to take user to Device/Settings/Google/Ads");
                                        }
                                    }

                                    @Override
                                    public void onDecline(Dialog dialog) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        Logger.debug(logTag, "callback no on personalized ads dialog = 'Keep on'");
                                    }
                                });
                    }
                });

                break;
            case 8014:
                container.setOnClickListener(v -> onDeleteDataClicked(v));
                break;
            case 8016:
                container.setOnClickListener(v -> onLicensesClicked(v));
                break;
        }
    }

    /**
     * Creates a clickable item with only a title
     */
    private View createSimpleItem(Context context, String title, int itemNumber) {
        // Like createPlacementItem without a description or enabled flag: the row always gets its
        // click action and pressed background.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        LinearLayout innerContainer = new LinearLayout(context);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        innerContainer.setId(itemNumber + 100);
        innerContainer.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        innerContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        innerContainer.setLayoutParams(param);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setId(itemNumber + 300);
        titleText.setText(title);
        titleText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams tparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tparam.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getHorizontalPadding(),
                context.getResources().getDisplayMetrics()));
        tparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textColumn.addView(titleText, tparam);
        innerContainer.addView(textColumn);
        frameLayout.addView(innerContainer);

        setItemClickListener(innerContainer, itemNumber);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new RippleConfig();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                innerContainer.setBackground(CalldoradoUtils.getRippleBackground(getApplicationContext(), innerContainer,
                        Color.parseColor("#8A8A8A"), true));
            }
        } else {
            innerContainer.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getPressedColor()),
                    CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor())));
        }
        return frameLayout;

    }

    /**
     * Save settings to the client config
     */
    private void saveSettings() {
        Logger.debug(logTag, "mCheckboxHasBeenClicked " + settingsChanged + ", mWic = " + realTimeCallerId + ", mMissed_call = " + missedCall);
        // Does nothing unless a toggle set settingsChanged; clearing the flag first makes a second
        // call, from onStop after onBackPressed, a no-op.
        if (settingsChanged) {
            settingsChanged = false;
            Logger.debug(logTag, "saveSetting()   mNoAnswer = " + noAnswer
                    + ",     mNo_answer_in_contacts = " + noAnswerInPhonebook
                    + ",     mNotificationsEnabled = " + notifications);
            // Argument order follows the Setting constructor: real-time, its phonebook flag,
            // no-answer, its phonebook flag, missed, its phonebook flag, completed, its phonebook
            // flag, unknown caller, location, tutorials, notifications; drawOverApps and
            // showForContacts are not passed.
            Setting setting = new Setting(realTimeCallerId, realTimeCallerIdInPhonebook, noAnswer,
                    noAnswerInPhonebook, missedCall, missedCallInPhonebook,
                    completedCall, completedCallInPhonebook, unknownCaller, locationEnabled,
                    tutorials, notifications);
            ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();

            // Diffed against the stored setting before saveSetting overwrites it; reversing these
            // two calls would always broadcast an empty change map.
            sendSettingsChanges(config.getSetting(), setting);
            config.saveSetting(setting, logTag);
            // The save count and the subscription update run on every save that passes the changed
            // check, even when the values equal the stored ones.
            config.setSettingsSaveCount(config.getSettingsSaveCount() + 1);
            new SubscriptionNotifier().requestUpdate(this, "settings");
            // Queued click and permission events are sent as one batch and cleared so they are not
            // sent twice.
            if (!pendingEvents.isEmpty()) {
                StatsReceiver.sendEventList(this, pendingEvents);
                pendingEvents.clear();
            }
            Logger.debug(logTag, "mWic = " + realTimeCallerId + ",       initWic = " + initialRealTimeCallerId);
            // The disable event fires only for an on-to-off change against the value at screen
            // start; toggling off and on again before saving sends nothing.
            if (!realTimeCallerId) {
                if (initialRealTimeCallerId) {
                    Logger.debug(logTag, "sending sets firebase event");

                    CalldoradoUtils.sendFirebaseEvent(this, "settings_cdo_disabled", CalldoradoUtils.EventType.firebase, "user_changed_settings_to_disabled");
                }
            }
        }
    }

    /**
     * Set checked state and click listener on a switch item
     */
    private void setupSwitch(int itemNumber, SwitchCompat settingsSwitch) {
        // Each case sets the initial state from the loaded fields, an accessibility description
        // and a handler, and keeps the switch in a field; 8015 and 8017 get no description. The
        // fields must be set before syncPermissionSwitches runs, since it dereferences the
        // contacts, location and call-screen switches.
        switch (itemNumber) {
            case 8001:
                settingsSwitch.setChecked(realTimeCallerId);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).realTimeCallerIdSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onRealTimeCallerIdToggled(v));
                realTimeCallerIdSwitch = settingsSwitch;
                break;

            case 8002:
                settingsSwitch.setChecked(missedCall);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).missedCallSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onMissedCallToggled(v));
                missedCallSwitch = settingsSwitch;
                break;

            case 8003:
                settingsSwitch.setChecked(completedCall);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).completedCallSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onCompletedCallToggled(v));
                completedCallSwitch = settingsSwitch;
                break;

            case 8004:
                settingsSwitch.setChecked(noAnswer);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).noAnswerSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onNoAnswerToggled(v));
                noAnswerSwitch = settingsSwitch;
                break;

            case 8005:
                settingsSwitch.setChecked(showForContacts);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).showForContactsSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onContactsToggled(v));
                contactsSwitch = settingsSwitch;
                break;

            case 8008:
                settingsSwitch.setChecked(unknownCaller);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).unknownCallerSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onUnknownCallerToggled(v));
                unknownCallerSwitch = settingsSwitch;
                break;

            case 8010:
                settingsSwitch.setChecked(locationEnabled);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).locationSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onLocationToggled(v));
                locationSwitch = settingsSwitch;
                break;

            case 8011:
                settingsSwitch.setChecked(drawOverApps);
                settingsSwitch.setContentDescription(DialogTextHolder.getInstance(this).drawOverAppsSwitchDescription);
                settingsSwitch.setOnClickListener(v -> onDrawOverAppsToggled(v));
                drawOverAppsSwitch = settingsSwitch;
                break;

            case 8015:
                settingsSwitch.setChecked(tutorials);
                settingsSwitch.setOnClickListener(v -> onTutorialsToggled(v));
                tutorialsSwitch = settingsSwitch;
                break;

            case 8017:
                settingsSwitch.setChecked(notifications);
                settingsSwitch.setOnClickListener(v -> onNotificationsToggled(v));
                notificationsSwitch = settingsSwitch;
                break;

            default:
                break;
        }
    }

    private LinearLayout createSettingLayout(Context context, String title, String description, boolean addLine) {
        LinearLayout container = new LinearLayout(context);
        container.setContentDescription(description);
        container.setOrientation(LinearLayout.VERTICAL);

        // The divider is one pixel high in the faded text colour; onCreate passes false only for
        // the first section.
        if (addLine) {
            View topLine = new View(this);
            topLine.setBackgroundColor(disabledTextColor);
            LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);

            container.addView(topLine, topParam);
        }
        TextView title2 = new TextView(context);
        title2.setContentDescription(description);
        // setTextSize without a unit uses scaled pixels.
        title2.setTextSize(XMLAttributes.getInstance(context).getHeaderTextSize());
        title2.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor());
        title2.setTypeface(null, Typeface.BOLD);
        title2.setText(title);
        // Gravity value 16 is Gravity.CENTER_VERTICAL.
        title2.setGravity(16);
        ViewGroup.MarginLayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lParams.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(appContext).getVerticalPadding(), context.getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(appContext).getVerticalPadding(), context.getResources().getDisplayMetrics())));
        container.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getBackgroundColor());
        container.addView(title2, lParams);
        return container;
    }

    private void onMissedCallToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();

        // On a user click the field follows the switch and the phonebook flag follows it only
        // while showForContacts is on; turning missed call on with showForContacts off keeps
        // missedCallInPhonebook false. With isUserClick false the fields are left alone.
        if (isUserClick) {
            missedCall = isChecked;
            missedCallInPhonebook = showForContacts && missedCall;
            settingsChanged = true;
        }

        // Turning it on without READ_PHONE_STATE remembers this switch and requests the
        // permission; the return skips trackSettingChange until onRequestPermissionsResult reports
        // the outcome, and the switch stays checked meanwhile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker.hasPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.READ_PHONE_STATE);
                return;
            }
        }
        // trackSettingChange has no branch for mMissed_call, so here it only restores isUserClick
        // after a programmatic click; updateCallerIdState then re-evaluates the dependent rows.
        trackSettingChange("mMissed_call", missedCall);
        updateCallerIdState();

    }

    private void onCompletedCallToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();

        // Same pattern as missed call: field and phonebook flag on a user click, a permission
        // request when turned on without READ_PHONE_STATE, otherwise an on or off event and a
        // state refresh.
        if (isUserClick) {
            completedCall = isChecked;
            completedCallInPhonebook = showForContacts && completedCall;
            settingsChanged = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker.hasPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.READ_PHONE_STATE);
                return;
            }
        }
        trackSettingChange("mCompleted_call", completedCall);
        updateCallerIdState();
    }

    private void onNoAnswerToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();
        Logger.debug(logTag, "switch clicked    isChecked = " + isChecked + ",     isUserClick = " + isUserClick);
        // Same pattern again; the log line shows whether a click came from the user or from code.
        if (isUserClick) {
            noAnswer = isChecked;
            noAnswerInPhonebook = showForContacts && noAnswer;
            settingsChanged = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker.hasPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.READ_PHONE_STATE);
                return;
            }
        }
        trackSettingChange("mNoAnswer", noAnswer);
        updateCallerIdState();
    }

    private void onUnknownCallerToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();
        // Unknown caller has no phonebook flag but counts in updateCallerIdState, so turning it
        // off together with missed, completed and no-answer greys out the dependent rows.
        if (isUserClick) {
            unknownCaller = isChecked;
            settingsChanged = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker.hasPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.READ_PHONE_STATE);
                return;
            }
        }
        trackSettingChange("mShow_unknown_caller", unknownCaller);
        updateCallerIdState();
    }

    private void onLocationToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();

        // Location needs ACCESS_COARSE_LOCATION; it does not call updateCallerIdState because it
        // is not one of the four call screens.
        if (isUserClick) {
            locationEnabled = isChecked;
            settingsChanged = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                return;
            }
        }
        trackSettingChange("mLocation_enabled", locationEnabled);
    }

    private void onTutorialsToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();
        // A user click only updates the field and marks the screen changed; no permission or event
        // is involved.
        if (isUserClick) {
            tutorials = isChecked;

            settingsChanged = true;
        }
    }

    private void onNotificationsToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();
        // Same as tutorials: notifications is saved with the Setting but is not one of the flags
        // sendSettingsChanges compares.
        if (isUserClick) {
            notifications = isChecked;

            settingsChanged = true;
        }
    }

    private void onDrawOverAppsToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();

        if (isUserClick) {
            drawOverApps = isChecked;
            settingsChanged = true;
        }
        // From Marshmallow, turning it on without the overlay grant opens the overlay request,
        // whose result returns through onActivityResult with code 58; no event is queued for this
        // switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked && !PermissionChecker
                    .canDrawOverlays(appContext)) {
                pendingPermissionSwitch = item;
                requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            }
        }
    }

    private void onContactsToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();

        // On a user click showForContacts is copied into the phonebook flag of each call screen
        // that is on; flags of screens that are off keep their value.
        if (isUserClick) {
            showForContacts = isChecked;
            settingsChanged = true;
            if (realTimeCallerId) {
                realTimeCallerIdInPhonebook = showForContacts;
            }
            if (noAnswer) {
                noAnswerInPhonebook = showForContacts;
            }
            if (missedCall) {
                missedCallInPhonebook = showForContacts;
            }
            if (completedCall) {
                completedCallInPhonebook = showForContacts;
            }
        }
        Logger.debug(logTag, "mMissed_call = " + missedCall + ",    mCompleted_call = " + completedCall + ",     mNoAnswer = " + noAnswer);
        // Contacts only matter when missed, completed or no-answer is on. Otherwise a checked
        // switch is clicked off, which re-enters this handler as a user change and clears the
        // flags, a message explains why, and the return skips the permission check.
        if (!missedCall && !completedCall && !noAnswer) {
            if (contactsSwitch.isChecked()) {
                contactsSwitch.setChecked(true);
                contactsSwitch.performClick();
            }
            DialogHelper.showMessage(this, rootLayout, DialogTextHolder.getInstance(this).showForContactsUnavailableMessage);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Turning it on without WRITE_CONTACTS requests that permission and defers the event
            // until the result arrives.
            if (isChecked && !PermissionChecker.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
                pendingPermissionSwitch = item;
                requestPermission(Manifest.permission.WRITE_CONTACTS);
                return;
            }
        }
        trackSettingChange("mShow_caller_id_in_contacts", showForContacts);
    }

    private void onRealTimeCallerIdToggled(View v) {
        SwitchCompat item = (SwitchCompat) v;
        boolean isChecked = item.isChecked();
        if (isUserClick) {
            realTimeCallerId = isChecked;
            realTimeCallerIdInPhonebook = showForContacts && realTimeCallerId;
            settingsChanged = true;
        }
        // The overlay requirement is checked with needsOverlayPermission on every version rather
        // than with an API-level test.
        if (isChecked) {
            if (CalldoradoUtils.needsOverlayPermission(this)) {
                pendingPermissionSwitch = item;
                requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                return;
            }
        }

        trackSettingChange("mWic", realTimeCallerId);
        updateCallerIdState();
    }

    private void trackSettingChange(String item, boolean isChecked) {
        // Maps a setting name to an on or off event, for example ("mNoAnswer", false) queues
        // settings_click_noanswer_off; names without a branch, such as mMissed_call, queue
        // nothing. After a programmatic click it queues nothing and sets isUserClick back to true,
        // so the first handler that gets here consumes the cleared flag.
        if (isUserClick) {
            if (item.equals("mWic")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_realtimecaller_on");
                } else {
                    pendingEvents.add("settings_click_realtimecaller_off");
                }
            }
            if (item.equals("mCompleted_call")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_completedcall_on");
                } else {
                    pendingEvents.add("settings_click_completedcall_off");
                }
            }
            if (item.equals("mNoAnswer")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_noanswer_on");
                } else {
                    pendingEvents.add("settings_click_noanswer_off");
                }
            }
            if (item.equals("mShow_unknown_caller")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_unknowncaller_on");
                } else {
                    pendingEvents.add("settings_click_unknowncaller_off");
                }
            }
            if (item.equals("mShow_caller_id_in_contacts")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_showforcontacts_on");
                } else {
                    pendingEvents.add("settings_click_showforcontacts_off");
                }
            }
            if (item.equals("mLocation_enabled")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_uselocation_on");
                } else {
                    pendingEvents.add("settings_click_uselocation_off");
                }
            }
            if (item.equals("tutorials")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_showtutorials_on");
                } else {
                    pendingEvents.add("settings_click_showtutorials_off");
                }
            }
        } else {
            isUserClick = true;
        }
    }

    /**
     * Records the outcome of a permission request as a stats event.
     */
    public final void onPermissionResult(String permission, char status) {
        // Status characters match updatePermissionStatus: '0' queues the accept event plus the
        // setting-on event through trackSettingChange, '1' the deny event and '2' the
        // never-ask-again event. For READ_PHONE_STATE the pending switch decides which setting-on
        // event follows, and an accept also sends a separate analytics event.
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                if (status == '0') {
                    pendingEvents.add("settings_click_permission_location_accept");
                    trackSettingChange("mLocation_enabled", true);
                } else if (status == '1') {
                    pendingEvents.add("settings_click_permission_location_deny");
                } else if (status == '2') {
                    pendingEvents.add("settings_click_permission_location_never_ask_again");
                }
                break;
            case Manifest.permission.WRITE_CONTACTS:
                if (status == '0') {
                    pendingEvents.add("settings_click_permission_contacts_accept");
                    trackSettingChange("mShow_caller_id_in_contacts", true);
                } else if (status == '1') {
                    pendingEvents.add("settings_click_permission_contacts_deny");
                } else if (status == '2') {
                    pendingEvents.add("settings_click_permission_contacts_never_ask_again");
                }
                break;
            case Manifest.permission.READ_PHONE_STATE:
                if (status == '0') {
                    pendingEvents.add("settings_click_permission_phone_accept");
                    CalldoradoUtils.sendFirebaseEvent(this, "cdo_phone_accepted", CalldoradoUtils.EventType.firebase,
                            "phone permission accepted in cdo");
                    if (pendingPermissionSwitch != null) {
                        if (pendingPermissionSwitch == missedCallSwitch) {
                            trackSettingChange("mMissed_call", true);
                        } else if (pendingPermissionSwitch == completedCallSwitch) {
                            trackSettingChange("mCompleted_call", true);
                        } else if (pendingPermissionSwitch == noAnswerSwitch) {
                            trackSettingChange("mNoAnswer", true);
                        } else if (pendingPermissionSwitch == unknownCallerSwitch) {
                            trackSettingChange("mShow_unknown_caller", true);
                        }
                    }
                } else if (status == '1') {
                    pendingEvents.add("settings_click_permission_phone_deny");
                } else if (status == '2') {
                    pendingEvents.add("settings_click_permission_phone_never_ask_again");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts the settings that differ between the stored and the new setting.
     */
    private void sendSettingsChanges(Setting oldSetting, Setting newSetting) {
        Intent intent = new Intent();
        // Restricted to this package, so only receivers in the same app get it.
        intent.setPackage(getPackageName());
        intent.setAction("com.sdk.event.settings");
        HashMap<String, Boolean> changes = new HashMap<>();
        // Booleans are compared through their string forms, which gives the same result as
        // comparing the values; only differing flags enter the map, so a change of missed call
        // alone yields {MissedCall=false}. Eleven flags are compared, and with no difference the
        // empty map is still broadcast.
        if (!String.valueOf(oldSetting.isWic()).equals(String.valueOf(newSetting.isWic()))) {
            changes.put("RealTimeCallerId", newSetting.isWic());
        }
        if (!String.valueOf(oldSetting.isWicInContact()).equals(String.valueOf(newSetting.isWicInContact()))) {
            changes.put("RealTimeCallerIdInPhonebook", newSetting.isWicInContact());
        }
        if (!String.valueOf(oldSetting.isCompletedCall()).equals(String.valueOf(newSetting.isCompletedCall()))) {
            changes.put("CompletedCall", newSetting.isCompletedCall());
        }
        if (!String.valueOf(oldSetting.isCompletedCallInContact()).equals(String.valueOf(newSetting.isCompletedCallInContact()))) {
            changes.put("CompletedCallInPhonebook", newSetting.isCompletedCallInContact());
        }
        if (!String.valueOf(oldSetting.isLocationEnabled()).equals(String.valueOf(newSetting.isLocationEnabled()))) {
            changes.put("Location", newSetting.isLocationEnabled());
        }
        if (!String.valueOf(oldSetting.isMissedCall()).equals(String.valueOf(newSetting.isMissedCall()))) {
            changes.put("MissedCall", newSetting.isMissedCall());
        }
        if (!String.valueOf(oldSetting.isMissedCallInContact()).equals(String.valueOf(newSetting.isMissedCallInContact()))) {
            changes.put("MissedCallInPhonebook", newSetting.isMissedCallInContact());
        }
        if (!String.valueOf(oldSetting.isRedial()).equals(String.valueOf(newSetting.isRedial()))) {
            changes.put("NoAnswer", newSetting.isRedial());
        }
        if (!String.valueOf(oldSetting.isRedialInContact()).equals(String.valueOf(newSetting.isRedialInContact()))) {
            changes.put("NoAnswerInPhonebook", newSetting.isRedialInContact());
        }
        if (!String.valueOf(oldSetting.isUnknownCaller()).equals(String.valueOf(newSetting.isUnknownCaller()))) {
            changes.put("UnknownCaller", newSetting.isUnknownCaller());
        }
        if (!String.valueOf(oldSetting.isTutorialsEnabled()).equals(String.valueOf(newSetting.isTutorialsEnabled()))) {
            changes.put("tutorials", newSetting.isTutorialsEnabled());
        }
        intent.putExtra("settingsMap", changes);
        Logger.debug(logTag, "Changes detected = " + intent.toString());
        // From Oreo the broadcast goes through BroadcastUtil; earlier versions use the plain
        // sendBroadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BroadcastUtil.sendBroadcast(this, intent);
            return;
        }
        sendBroadcast(intent);
    }

    private void onTermsClicked(View v) {
        Dialog webDialog = new WebViewDialog(appContext, "http://app.example/?p=998");
        webDialog.show();
        // The window is stretched to the display size after show(); a NullPointerException here is
        // swallowed, which also skips the terms event.
        try {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Display.getWidth and getHeight give the display size in pixels.
            int width = display.getWidth();
            int height = display.getHeight();
            webDialog.getWindow().setLayout(width, height);
            StatsReceiver.reportSimpleEvent(appContext, "settings_click_readterms");
        } catch (NullPointerException e) {
        }
    }

    private void onLicensesClicked(View v) {
        Intent i = new Intent(this, LicensesActivity.class);
        // Started through the stored activity context, so it joins this task.
        appContext.startActivity(i);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer callback; the data is cast to AdResultSet and replaces the stored result, which
        // becomes null when the payload is null.
        AdResultSet updatedAdResultSet = (AdResultSet) data;
        adResultSet = updatedAdResultSet;

        if (updatedAdResultSet != null) {
            Logger.debug(logTag, "updated with new ad - adResultSet = " + updatedAdResultSet.toString()
                    + " callerid=" + this.toString());
        } else {
            Logger.debug(logTag, "updated with no ad - adResultSet==null");
        }
    }

    private void onDeleteDataClicked(View v) {
        Logger.debug(logTag, "clicked delete");
        CalldoradoUtils.showDialog(this,
                DialogTextHolder.getInstance(this).deleteDataTitle,
                DialogTextHolder.getInstance(this).deleteDataMessage,
                DialogTextHolder.getInstance(this).deleteDataConfirm,
                DialogTextHolder.getInstance(this).cancelButton.toUpperCase(),
                new CalldoradoUtils.DialogCallback() {
                    // Table read by decodeValue to rebuild the class name and method name used in
                    // onConfirm.
                    private final byte[] encodedBytes = {11, -87, -27, -34, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7,
                            -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6,
                            15, -27, -20, 0};
                    private int encodingSeed = 213;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        Logger.debug(logTag, "callback yes on delete info dialog  = delete");
                        // Without a network connection the user is told to retry, the dialog
                        // closes and nothing else happens.
                        if (!StatsTracker.isNetworkConnected(SettingsActivity.this)) {
                            Toast.makeText(SettingsActivity.this, "Failed to delete data. Please try again later", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }

                        PackageManager packageManager = getPackageManager();
                        Context applicationContext = getApplicationContext();
                        String reflectedValue;
                        try {
                            // Seeds come from the table; the rebuilt class is loaded, a
                            // no-argument method on it is invoked on the application context, and
                            // its string result is used as the package whose launch activity is
                            // resolved.
                            byte first = (byte) encodedBytes[38];
                            byte second = (byte) first;
                            Class<?> reflectedClass = Class.forName(decodeValue(first, second, (byte) (second + 1)));
                            byte third = (byte) (encodingSeed & 3);
                            reflectedValue = (String) reflectedClass.getMethod(decodeValue(third, (byte) third, (byte) encodedBytes[38]), (Class<?>[]) null)
                                    .invoke(applicationContext, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw rethrow(cause);
                            }
                            throw rethrow(e);
                        }
                        // getLaunchIntentForPackage returns null for a package without a launch
                        // activity; this chain expects one to exist.
                        ComponentName resolved = packageManager.getLaunchIntentForPackage(reflectedValue).resolveActivity(packageManager);
                        Logger.debug(logTag, "componentName = " + resolved);
                        // ComponentName.toString gives "ComponentInfo{package/class}", so the
                        // class is the text after the first slash up to the closing brace;
                        // "ComponentInfo{com.example/com.example.Main}" gives "com.example.Main".
                        int slashIndex = resolved != null && resolved.toString().contains("/")
                                ? resolved.toString().indexOf("/") : 0;
                        String serviceClassName = resolved.toString().substring(slashIndex + 1, resolved.toString().length() - 1);
                        Logger.debug(logTag, "componentName = " + resolved + ",      className = " + serviceClassName);

                        try {
                            // Calls the host activity's static onCdoDataReset hook
                            Class<?> recordServiceClass = Class.forName(serviceClassName);
                            Logger.debug(logTag, "reflect1");

                            Class<?>[] parameterTypes = new Class<?>[1];
                            byte first = (byte) encodedBytes[38];
                            byte second = (byte) first;
                            // The hook must be a public static onCdoDataReset taking one argument
                            // of the rebuilt type; it is invoked with the application context. Any
                            // failure is only logged, and the consent-revoked event is still sent.
                            parameterTypes[0] = Class.forName(decodeValue(first, second, (byte) (second + 1)));
                            Method method = recordServiceClass.getMethod("onCdoDataReset", parameterTypes);
                            Logger.debug(logTag, "reflect2");
                            method.invoke(null, getApplicationContext());

                        } catch (Exception e) {
                            Logger.debug(logTag, "failed to find class RecordService using reflection");
                        }
                        dialog.dismiss();

                        StatsReceiver.sendEvent(SettingsActivity.this, "user_consent_revoked_by_user");
                    }

                    @Override
                    public void onDecline(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Logger.debug(logTag, "callback no on delete info dialog  = cancel");
                    }

                    // Rebuilds a string from the encoded byte table
                    private String decodeValue(int offsetSeed, int startSeed, short lengthSeed) {
                        // Output length is lengthSeed times 9 plus 14, the first byte is startSeed
                        // times 6 plus 97, and each further byte is the previous value minus the
                        // next table byte minus 8, reading from offsetSeed times 22 plus 4. The
                        // String constructor with hibyte 0 turns each byte into one char.
                        int value = startSeed * 6 + 97;
                        byte[] data = encodedBytes;
                        int length = lengthSeed * 9 + 14;
                        int index = offsetSeed * 22 + 4;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        int readIndex;
                        int pos;
                        if (data == null) {
                            readIndex = index;
                            readIndex++;
                            value = last + -index - 8;
                            pos = 0;
                        } else {
                            readIndex = index;
                            pos = 0;
                        }
                        while (true) {
                            out[pos] = (byte) value;
                            if (pos == last) {
                                return new String(out, 0);
                            }
                            pos++;
                            byte delta = data[readIndex];
                            readIndex++;
                            value = value + -delta - 8;
                        }
                    }
                });
    }

    private void updateCallerIdState() {
        Logger.debug(logTag, "checkCallerIDScreenDisable() mMissedCall = " + missedCall + ",     mCompleted_call = " + completedCall + ",     mNoAnswer = " + noAnswer + ",       mShow_unknown_caller = " + unknownCaller);
        // Views are found by id: 8301, 8305, 8310 and 8317 are the switches of items 8001, 8005,
        // 8010 and 8017, whatever the variable names say. 8311 and 8315 belong to items 8011 and
        // 8015, which onCreate does not build, so they come back null and are null-checked.
        SwitchCompat missedCallCheckBox = contentLayout.findViewById(8301);
        SwitchCompat completedCallCheckBox = contentLayout.findViewById(8305);
        SwitchCompat noAnswerCheckBox = contentLayout.findViewById(8310);
        SwitchCompat realTimeCallerIdBox = contentLayout.findViewById(8311);
        SwitchCompat showUnknownOnlyCheckBox = contentLayout.findViewById(8315);
        SwitchCompat location_use = contentLayout.findViewById(8317);

        // 8401, 8405, 8410 and 8417 are titles of items 8001, 8005, 8010 and 8017, and 8501 is the
        // description of 8001; 8411 and 8415 are null for the same reason as above.
        TextView textOpticweb = contentLayout.findViewById(8410);
        TextView textMissedCall = contentLayout.findViewById(8411);
        TextView textCompletedCall = contentLayout.findViewById(8415);
        TextView textNoAnswer = contentLayout.findViewById(8417);
        TextView contactsText = contentLayout.findViewById(8401);
        TextView textLocation = contentLayout.findViewById(8501);
        TextView idText = contentLayout.findViewById(8405);

        // 8306 and 8406 are the blocking row's texts, present only when that row was built; 8313
        // and 8413 are the personalization item's title and description, 8314 and 8414 those of
        // delete data, present only with consent or in the EEA. All of these are null-checked.
        TextView textdeactivate = contentLayout.findViewById(8306);
        TextView textresetdata = contentLayout.findViewById(8406);
        TextView textshare = contentLayout.findViewById(8313);
        TextView textpersonalizedAds = contentLayout.findViewById(8413);
        TextView textpersonalizedText = contentLayout.findViewById(8314);
        TextView deleteDataStatusText = contentLayout.findViewById(8414);

        // Every call screen off: the dependent switches are disabled and unchecked with
        // setChecked, which runs no click handler, and the matching fields are cleared directly,
        // so saveSettings stores them as off.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            Logger.debug(logTag, "Disable caller ID checkboxes");
            realTimeCallerId = false;
            missedCallCheckBox.setEnabled(false);
            missedCallCheckBox.setChecked(false);
            completedCallCheckBox.setEnabled(false);
            completedCallCheckBox.setChecked(false);
            noAnswerCheckBox.setEnabled(false);
            noAnswerCheckBox.setChecked(false);
            location_use.setEnabled(false);
            location_use.setChecked(false);
            if (realTimeCallerIdBox != null) {
                realTimeCallerIdBox.setEnabled(false);
                realTimeCallerIdBox.setChecked(false);
            }
            if (showUnknownOnlyCheckBox != null) {
                showUnknownOnlyCheckBox.setEnabled(false);
                showUnknownOnlyCheckBox.setChecked(false);
            }
            notifications = false;
            tutorials = false;
            drawOverApps = false;
            locationEnabled = false;
            completedCallInPhonebook = false;
            missedCallInPhonebook = false;
            noAnswerInPhonebook = false;
            realTimeCallerIdInPhonebook = false;
            showForContacts = false;
            contactsText.setTextColor(disabledTextColor);
            textLocation.setTextColor(disabledTextColor);
            idText.setTextColor(disabledTextColor);
            textOpticweb.setTextColor(disabledTextColor);
            textNoAnswer.setTextColor(disabledTextColor);
            if (textMissedCall != null) {
                textMissedCall.setTextColor(disabledTextColor);
            }
            if (textCompletedCall != null) {
                textCompletedCall.setTextColor(disabledTextColor);
            }
            // The re-opt-in dialog is offered once while everything stays off: the config flag is
            // cleared before showing it and set again only when a call screen is turned back on.
            // Confirming or pressing back opts out.
            if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isReoptinDialogEnabled()
                    && !CalldoradoUtils.isOptinRequired(this)) {
                CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setReoptinDialogEnabled(false);
                Dialog dialog = CalldoradoUtils.createConfirmDialog(this, DialogTextHolder.getInstance(this).attentionTitle,
                        DialogTextHolder.getInstance(this).reoptinMessage, DialogTextHolder.getInstance(this).reoptinConfirm,
                        null, new CalldoradoUtils.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            optOutFromSettings();
                        }
                    }

                    @Override
                    public void onDecline(Dialog dialog) {
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        Logger.debug(logTag, "back from reoptin/reactivate dialog");
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            optOutFromSettings();
                        }
                        return true;
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
            CalldoradoApplication.getInstance(this);
        } else {
            // Turning any call screen on withdraws one queued opt-out event, so an opt-out
            // followed by re-enabling before the save sends no opt-out.
            pendingEvents.remove("settings_opt_out");
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setReoptinDialogEnabled(true);
            Logger.debug(logTag, "Enable caller ID checkboxes");
            // Enabling does not re-check the switches; each keeps its current checked state until
            // the user changes it.
            missedCallCheckBox.setEnabled(true);
            completedCallCheckBox.setEnabled(true);
            noAnswerCheckBox.setEnabled(true);
            location_use.setEnabled(true);

            if (realTimeCallerIdBox != null) {
                realTimeCallerIdBox.setEnabled(true);
            }
            if (showUnknownOnlyCheckBox != null) {
                showUnknownOnlyCheckBox.setEnabled(true);
            }

            contactsText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            textLocation.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            idText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            textOpticweb.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            textNoAnswer.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
        }

        // 8106 is the blocking row's container; 8113 and 8114 are the containers of the
        // personalization and delete-data items. Their clickability follows the same all-off rule.
        LinearLayout missedCallLayout = contentLayout.findViewById(8106);
        LinearLayout completedCallLayout = contentLayout.findViewById(8114);
        LinearLayout noAnswerLayout = contentLayout.findViewById(8113);

        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            Logger.debug(logTag, "Deactivate blocking, reset data & personalized");

            if (missedCallLayout != null) {
                missedCallLayout.setClickable(false);
            }
            if (completedCallLayout != null) {
                completedCallLayout.setClickable(false);
            }
            if (noAnswerLayout != null) {
                noAnswerLayout.setClickable(false);
            }
            if (textdeactivate != null) {
                textdeactivate.setTextColor(disabledTextColor);
            }
            if (textresetdata != null) {
                textresetdata.setTextColor(disabledTextColor);
            }
            if (textshare != null) {
                textshare.setTextColor(disabledTextColor);
            }
            if (textpersonalizedText != null) {
                textpersonalizedText.setTextColor(disabledTextColor);
            }
            if (textpersonalizedAds != null) {
                textpersonalizedAds.setTextColor(disabledTextColor);
            }
            if (deleteDataStatusText != null) {
                deleteDataStatusText.setTextColor(disabledTextColor);
            }
        } else {
            Logger.debug(logTag, "Activate blocking, reset data & personalized");
            if (missedCallLayout != null) {
                missedCallLayout.setClickable(true);
            }
            if (completedCallLayout != null) {
                completedCallLayout.setClickable(true);
            }
            if (noAnswerLayout != null) {
                noAnswerLayout.setClickable(true);
            }
            if (textdeactivate != null) {
                textdeactivate.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
            if (textresetdata != null) {
                textresetdata.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
            if (textshare != null) {
                textshare.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
            if (textpersonalizedText != null) {
                textpersonalizedText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
            if (textpersonalizedAds != null) {
                textpersonalizedAds.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
            if (deleteDataStatusText != null) {
                deleteDataStatusText.setTextColor(CalldoradoApplication.getInstance(this).getColorScheme().getTextColor());
            }
        }
        // Independently of the rule above, the delete-data title (8314), description (8414) and
        // container (8114) are greyed and made unclickable until the reactivation date has passed,
        // and stay so while the config disallows data reset.
        Date reactivationDate = new Date(clientConfig.getReactivationDate().getTime());

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        Date currentDate = c.getTime();

        boolean isReactivationPeriodGoneForOptin = currentDate.after(reactivationDate);
        if (!isReactivationPeriodGoneForOptin
                || !CalldoradoApplication.getInstance(this).getClientConfig().isDataResetAllowed()) {
            Logger.debug(logTag, "deactivated");
            if (textpersonalizedText != null) {
                textpersonalizedText.setTextColor(disabledTextColor);
            }
            if (deleteDataStatusText != null) {
                deleteDataStatusText.setTextColor(disabledTextColor);
            }
            if (completedCallLayout != null) {
                completedCallLayout.setClickable(false);
            }
        }

    }

    /**
     * Records the opt-out and lets the host handle it.
     */
    private void optOutFromSettings() {
        // The queued opt-out event is sent with the next save unless updateCallerIdState removes
        // it first; the opt-out itself is applied through applyOptinChoice.
        pendingEvents.add("settings_opt_out");
        if (CalldoradoUtils.containsEntry(clientConfig.getReActivateDialogConditions(), "settings")) {
            CalldoradoUtils.applyOptinChoice(this, false, true);
            return;
        }
        CalldoradoUtils.applyOptinChoice(this, false, true);
    }

    /**
     * Acts only after a return from the app details screen. A grant counts only when that
     * permission equals the value from clientConfig.getRequestedPermission(). It then queues an "enabled in
     * app settings" event and the matching setting-on event. For phone state, the switch held in
     * pendingPermissionSwitch picks which setting is reported.
     */
    private void applyGrantedPermissions() {
        // Read first because the stored permission is cleared at the end in every case, so it
        // counts only for the first sync after it was set.
        final String onResultPermission = clientConfig.getRequestedPermission();
        if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isReturningFromAppSettings()) {
            if (PermissionChecker.hasPermission(appContext,
                    Manifest.permission.WRITE_CONTACTS)
                    && onResultPermission
                    .equals(Manifest.permission.WRITE_CONTACTS)) {
                pendingEvents.add("permission_contacts_enabled_in_app_settings");
                trackSettingChange("mShow_caller_id_in_contacts", true);
            }
            if (PermissionChecker.hasPermission(appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    && onResultPermission
                    .equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                pendingEvents.add("permission_location_enabled_in_app_settings");
                trackSettingChange("mLocation_enabled", true);
            }
            if (PermissionChecker.hasPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE)
                    && onResultPermission
                    .equals(Manifest.permission.READ_PHONE_STATE)) {
                pendingEvents.add("permission_phone_enabled_in_app_settings");
                // A phone grant is attributed to the switch that requested it; with no pending
                // switch only the app-settings event is queued.
                if (pendingPermissionSwitch != null && pendingPermissionSwitch == missedCallSwitch) {
                    trackSettingChange("mMissed_call", true);
                } else if (pendingPermissionSwitch != null && pendingPermissionSwitch == completedCallSwitch) {
                    trackSettingChange("mCompleted_call", true);
                } else if (pendingPermissionSwitch != null && pendingPermissionSwitch == noAnswerSwitch) {
                    trackSettingChange("mNoAnswer", true);
                } else if (pendingPermissionSwitch != null && pendingPermissionSwitch == unknownCallerSwitch) {
                    trackSettingChange("mShow_unknown_caller", true);
                }
            }
        }
        clientConfig.setRequestedPermission("");
    }

    private void showInterstitial(final String whichInterstitial) {
        // With interstitials disabled, the state refresh that would otherwise follow the enter
        // interstitial runs at once.
        if (!InterstitialManager.isInterstitialEnabled(this, false)) {
            updateCallerIdState();
            return;
        }
        AdZoneList list = CalldoradoApplication.getInstance(this).getAdContainer().getAdZoneList();

        final InterstitialManager loader = InterstitialManager.getInstance(this);
        loader.attach(this);

        // Nothing is loaded unless the zone list contains the requested zone; otherwise only a
        // warning is logged.
        if (list != null && list.containsZone(whichInterstitial)) {
            Logger.debug(logTag, "Zonelist size is: " + list.size() + " long");
            Logger.debug(logTag, "Loading zone = " + whichInterstitial);

            if ("settings_enter_interstitial".equals(whichInterstitial)) {
                Logger.debug(logTag, "il has result for zone zone");
                // The white loading overlay covers the screen while the enter interstitial loads
                // and is hidden on close, on failure or at the one-second timeout.
                reviewDialog.setVisibility(View.VISIBLE);
                loader.loadZone(whichInterstitial, new ZoneLoadListener() {
                    @Override
                    public void onReady() {
                        Logger.info(logTag, "Enter interstitial ready");

                        // Marks the enter interstitial as ready; onSaveInstanceState saves it so a
                        // recreated screen does not load it again.
                        sstid = true;

                        final InterstitialLoaderList interstitials = loader.getLoaders();

                        final InterstitialLoader interstitialLoader = interstitials.getLoader(whichInterstitial);
                        if (interstitialLoader != null) {
                            Logger.debug(logTag, "List not null, setting interface");
                            interstitialLoader.setListener(new InterstitialListener() {
                                @Override
                                public void onLoaded() {
                                    // Counts as loaded only while still waiting and before the
                                    // timeout; interstitialLoaded keeps the timeout runnable from
                                    // hiding the overlay.
                                    if (waitingForInterstitial) {
                                        if (!interstitialTimedOut) {
                                            boolean isLoaded = interstitialLoader.isLoaded();
                                            Logger.debug(logTag, "looooaded = " + isLoaded);
                                            interstitialLoaded = true;
                                        } else {
                                            Logger.debug(logTag, "Interstitial timed out. Not showing interstitial");
                                        }
                                    }
                                }

                                @Override
                                public void onClosed() {
                                    Logger.debug(logTag, "Interstitial closed");
                                    // Closing destroys the loader and drops it from the list so
                                    // the same ad is not reused, then hides the overlay and
                                    // refreshes the dependent rows.
                                    interstitialLoader.destroy();
                                    interstitials.remove(interstitialLoader);
                                    reviewDialog.setVisibility(View.GONE);
                                    updateCallerIdState();
                                }

                                @Override
                                public void onFailedToLoad(int errorCode) {
                                    Logger.warn(logTag, "onAdFailedToLoad errorcode = " + errorCode);
                                    reviewDialog.setVisibility(View.GONE);
                                    interstitialTimedOut = true;
                                    // A failure also closes any after-call enter interstitial
                                    // through its listener, then refreshes the dependent rows.
                                    InterstitialLoader enterInterstitial = InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
                                    if (enterInterstitial != null) {
                                        enterInterstitial.getListener().onClosed();
                                    }
                                    updateCallerIdState();
                                }
                            });
                        } else {
                            Logger.warn(logTag, "ISL = null");
                        }

                    }

                    @Override
                    public void onFailed() {

                        reviewDialog.setVisibility(View.GONE);
                        interstitialTimedOut = true;
                        InterstitialLoader enterInterstitial = InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
                        if (enterInterstitial != null && enterInterstitial.getListener() != null) {
                            enterInterstitial.getListener().onClosed();
                        }
                    }
                });

                // Stops waiting for the enter interstitial if it has not loaded in time
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1000 ms with no load reported, the wait ends: the overlay is
                        // hidden and interstitialTimedOut makes a late onLoaded ignore the ad.
                        if (!interstitialLoaded) {
                            interstitialTimedOut = true;
                            reviewDialog.setVisibility(View.GONE);
                        }
                    }
                }, 1000L);


            } else if ("settings_exit_interstitial".equals(whichInterstitial)) {

                // The exit interstitial is only prepared here; its listener just cleans up on
                // close, and it is shown from onBackPressed or the header back arrow.
                loader.loadZone(whichInterstitial, new ZoneLoadListener() {
                    @Override
                    public void onReady() {
                        Logger.info(logTag, "Exit interstitial ready");
                        final InterstitialLoaderList interstitials = loader.getLoaders();
                        if (interstitials != null && interstitials.getLoader(whichInterstitial) != null) {
                            Logger.debug(logTag, "Getting loader from list");
                            final InterstitialLoader interstitialLoader = interstitials.getLoader(whichInterstitial);
                            if (interstitialLoader != null) {
                                Logger.debug(logTag, "List not null, setting interface");
                                interstitialLoader.setListener(new InterstitialListener() {
                                    @Override
                                    public void onLoaded() {

                                    }

                                    @Override
                                    public void onClosed() {
                                        Logger.debug(logTag, "Interstitial closed");
                                        interstitialLoader.destroy();
                                        interstitials.remove(interstitialLoader);
                                    }

                                    @Override
                                    public void onFailedToLoad(int errorCode) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        Logger.info(logTag, "Exit interstitial failed");

                    }
                });
            }
            Logger.debug(logTag, "Loading " + whichInterstitial);
            return;
        }
        Logger.warn(logTag, "All zones are null or no interstitial zones detected");
    }

    // Rebuilds a string from the encoded byte table
    private static String decodeString(int lengthSeed, int startSeed, int offsetSeed) {
        // Output length is lengthSeed times 9 plus 14 and the first byte is startSeed times 6 plus
        // 97; each further byte subtracts the next table byte and 8 from the previous value,
        // reading ENCODED from offsetSeed times 22 plus 4. Unlike decodeValue, the first table
        // byte is read before the loop.
        int index = offsetSeed * 22 + 4;
        int length = lengthSeed * 9 + 14;
        byte[] data = ENCODED;
        int value = startSeed * 6 + 97;
        byte[] out = new byte[length];
        int pos;
        int delta;
        if (data == null) {
            pos = 0;
            delta = index;
        } else {
            out[0] = (byte) value;
            pos = 1;
            if (pos == length) {
                return new String(out, 0);
            }
            delta = data[index];
        }
        while (true) {
            value = value + -delta - 8;
            index++;
            out[pos] = (byte) value;
            pos++;
            if (pos == length) {
                break;
            }
            delta = data[index];
        }
        return new String(out, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
