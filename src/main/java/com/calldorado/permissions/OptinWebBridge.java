/*
 * Exposes the opt-in screen's native operations to JavaScript in a WebView through
 * @JavascriptInterface methods. Each method either reads state for the page (consent, permission
 * status, config flags, translated texts, device info, app name and icon) or forwards an action to
 * the hosting DynamicOptIn activity: permission requests, links, e-mail, stats, dialogs and
 * closing the screen. That activity, cast from the constructor's Context, is the only state and
 * the Context for every call. The page decides the order of calls; the bridge enforces none.
 */
package com.calldorado.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.EmailUtil;
import com.calldorado.util.PermissionChecker;
import com.calldorado.util.ThirdPartyLibraries;
import sdk.DialogTextHolder;

public final class OptinWebBridge {
    /**
     * Host activity; set once in the constructor and used as the Context for every bridge call.
     */
    DynamicOptIn optIn;

    @JavascriptInterface
    public final void acceptCalldorado(boolean acceptCalldorado) {
        this.optIn.onCalldoradoAccepted(acceptCalldorado);
    }

    @JavascriptInterface
    public final void acceptConditions(String[] listOfKeys, boolean[] listOfBooleans) {
        DynamicOptIn dynamicOptIn = this.optIn;
        String result = "";
        if (listOfKeys.length == listOfBooleans.length) {
            for (int i = 0; i < listOfKeys.length; i++) {
                if (listOfBooleans[i]) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(result);
                    builder.append(listOfKeys[i]);
                    builder.append(",");
                    result = builder.toString();
                }
            }
        }
        CalldoradoUtils.saveAcceptedConditions(dynamicOptIn, result);
    }

    OptinWebBridge(Context context) {
        // The Context must be a DynamicOptIn; any other type throws ClassCastException here.
        this.optIn = (DynamicOptIn) context;
    }

    @JavascriptInterface
    public final boolean hasCuebiqSDKClass() {
        return CalldoradoApplication.getInstance(this.optIn.getApplicationContext()).getThirdPartyLibraries().isCuebiqSupported();
    }

    @JavascriptInterface
    public final void setTimePageHasBeenLoaded(long time) {
        this.optIn.setPageLoadedTime(time);
    }

    @JavascriptInterface
    public final void setTimePageShouldBeLocked(int seconds) {
        this.optIn.setPageLockTime(seconds);
    }

    @JavascriptInterface
    public final boolean shouldSkipEULA() {
        DynamicOptIn dynamicOptIn = this.optIn;
        // The EULA is skipped only when the host has accepted it and the EEA terms don't force it.
        boolean eulaEnabled = !Boolean.TRUE.equals(Calldorado.getConsentStatus(dynamicOptIn).get(Calldorado.Condition.EULA));
        boolean eulaForced = CalldoradoApplication.getInstance(dynamicOptIn).isEea()
                && CalldoradoApplication.getInstance(dynamicOptIn).getClientConfig().isEeaTermsNeeded();
        // Example: EULA consent TRUE outside the EEA gives false || false, so this returns true
        // and the page skips it; a missing map entry counts as not accepted, since
        // Boolean.TRUE.equals(null) is false.
        return (eulaEnabled || eulaForced) ? false : true;
    }

    @JavascriptInterface
    public final void showToast(String text) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.optIn, text, 0).show();
    }

    @JavascriptInterface
    public final boolean isUserInUSA() {
        return CalldoradoUtils.isUserInUsa(this.optIn.getApplicationContext());
    }

    @JavascriptInterface
    public final boolean calldoradoAccepted() {
        return CalldoradoUtils.isOptinRequired(this.optIn);
    }

    @JavascriptInterface
    public final boolean isNewUser() {
        return CalldoradoApplication.getInstance(this.optIn).getClientConfig().isNewUser();
    }

    @JavascriptInterface
    public final void sendStats(String event, String status) {
        DynamicOptIn dynamicOptIn = this.optIn;
        StatsReceiver.reportEventWithDetail(dynamicOptIn, event, status);
    }

    @JavascriptInterface
    public final void closeWebOptin() {
        this.optIn.closeOptin();
    }

    @JavascriptInterface
    public final String getPermissionStatus(String permission) {
        DynamicOptIn dynamicOptIn = this.optIn;
        if (!PermissionChecker.hasPermission(dynamicOptIn, permission) && CalldoradoUtils.hasManifestPermission(dynamicOptIn, permission)) {
            DynamicOptIn dynamicOptIn2 = this.optIn;
            String permissionStatus = PreferenceManager.getDefaultSharedPreferences(dynamicOptIn2).getString("permissionDeniedDoNotAskAgainStatus", "000");
            // The stored status holds one character per known permission
            int index = CalldoradoPermissionHandler.getPermissionIndex(permission);
            String userStatus;
            if (index != -1) {
                // The stored string defaults to three characters, one per index.
                userStatus = permissionStatus.substring(index, index + 1);
            } else {
                userStatus = "0";
            }
            // On API 28 and up the call-log status lives under its own key and replaces the
            // indexed character.
            if (Build.VERSION.SDK_INT > 27 && permission.equals("android.permission.READ_CALL_LOG")) {
                userStatus = PreferenceManager.getDefaultSharedPreferences(this.optIn).getString("newCallLogPermissionStatus", "0");
            }
            // An unset "0" is turned into "1", so "0" stays reserved for the granted or undeclared
            // case above.
            if (userStatus.equals("0")) {
                return "1";
            }
            return userStatus;
        }
        return "0";
    }

    @JavascriptInterface
    public final boolean cuebiqShouldBeEnabled() {
        DynamicOptIn dynamicOptIn = this.optIn;
        return dynamicOptIn.isCuebiqEnabled();
    }

    @JavascriptInterface
    public final boolean permissionsWereHandled() {
        return CalldoradoPermissionHandler.hasRequiredPermissions(this.optIn);
    }

    @JavascriptInterface
    public final int getCdoVersion() {
        // Reports the client config priority value as the version number.
        return CalldoradoApplication.getInstance(this.optIn).getClientConfig().getPriority();
    }

    @JavascriptInterface
    public final void goToSettings() {
        Calldorado.createCalldoradoSettingsActivity(this.optIn);
    }

    @JavascriptInterface
    public final String getTranslation(String key) {
        DynamicOptIn dynamicOptIn = this.optIn;
        Context context = dynamicOptIn;
        switch (key) {
            case "location-button":
                return DialogTextHolder.getInstance(context).locationButton;
            case "proceed-button":
                return DialogTextHolder.getInstance(context).proceedButton;
            case "slider2-header":
                return DialogTextHolder.getInstance(context).slider2Header;
            case "slider2-description":
                return DialogTextHolder.getInstance(context).slider2Description;
            case "terms-button":
                return DialogTextHolder.getInstance(context).termsButton;
            case "slider3-header":
                return DialogTextHolder.getInstance(context).slider3Header;
            case "slider3-highlight":
                return DialogTextHolder.getInstance(context).slider3Highlight;
            case "slider3-description":
                // The call-log variant depends on the manifest declaring READ_CALL_LOG, not on
                // whether it is granted.
                if (CalldoradoUtils.hasManifestPermission(context, "android.permission.READ_CALL_LOG")) {
                    return DialogTextHolder.getInstance(context).slider3DescriptionCallLog;
                }
                return DialogTextHolder.getInstance(context).slider3Description;
            case "slider4-header":
                return DialogTextHolder.getInstance(context).slider4Header;
            case "slider4-description":
                return DialogTextHolder.getInstance(context).slider4Description;
            case "slider5-header":
                return DialogTextHolder.getInstance(context).slider5Header;
            case "slider5-description":
                if (CalldoradoUtils.isLocalOptin(context)) {
                    return DialogTextHolder.getInstance(context).slider5DescriptionExtended;
                }
                return DialogTextHolder.getInstance(context).slider5Description;
            case "slider5-description2":
                // Without a local opt-in this second paragraph is empty rather than falling back
                // to another text.
                if (CalldoradoUtils.isLocalOptin(context)) {
                    return DialogTextHolder.getInstance(context).slider5Description2;
                }
                return "";
            case "slider6-header":
                return DialogTextHolder.getInstance(context).slider6Header;
            default:
                return "";
        }
    }

    @JavascriptInterface
    public final void requestPermissions(String[] permissionNames) {
        // Request code 0 is what the host activity's permission-result callback receives.
        ActivityCompat.requestPermissions(this.optIn, permissionNames, 0);
    }

    @JavascriptInterface
    public final void requestPermission(String permissionName) {
        // Wraps the single name in an array and uses the same request code 0, so the host can't
        // tell the two request paths apart by code.
        ActivityCompat.requestPermissions(this.optIn, new String[]{permissionName}, 0);
    }

    @JavascriptInterface
    public final void openLink(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return;
        }
        Intent openBrowserIntent = new Intent("android.intent.action.VIEW", uri);
        // BROWSABLE limits the match to activities that declare they can be opened from a browser
        // link.
        openBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        this.optIn.startActivity(openBrowserIntent);
    }

    @JavascriptInterface
    public final void sendEmailTo(String emailAddress) {
        EmailUtil.sendEmail(this.optIn, emailAddress, "", "");
    }

    @JavascriptInterface
    public final void showOptinAgain(boolean REALLYdontShowOptinAgainPlease) {
        // The flag is inverted before storing: passing true stores false as the has-been-shown
        // value, and false stores true.
        boolean hasBeenShown = !REALLYdontShowOptinAgainPlease;
        CalldoradoApplication.getInstance(this.optIn).getClientConfig().setOptInHasBeenShown(hasBeenShown);
    }

    @JavascriptInterface
    public final void showDialog(String title, String message, String negativeButton, String positiveButton) {
        DynamicOptIn dynamicOptIn = this.optIn;
        // A JavaScript undefined argument arrives as the string "undefined" and is replaced by a
        // default label; both buttons only close the dialog.
        if (positiveButton.equals("undefined")) {
            positiveButton = "Ok";
        }
        if (negativeButton.equals("undefined")) {
            negativeButton = "Cancel";
        }
        new AlertDialog.Builder(dynamicOptIn).setTitle(title).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    @JavascriptInterface
    public final String getDeviceInfo() {
        DynamicOptIn dynamicOptIn = this.optIn;
        return dynamicOptIn.getDeviceInfo();
    }

    @JavascriptInterface
    public final String getAppIcon() {
        // Flag 0 is Base64.DEFAULT, so the encoded icon text contains line breaks.
        return Base64.encodeToString(XMLAttributes.getInstance(this.optIn).getAppIconBytes(), 0);
    }

    @JavascriptInterface
    public final String getAppName() {
        return CalldoradoUtils.getAppName(this.optIn);
    }

    @JavascriptInterface
    public final void openLinkOnDialog(String page) {
        DynamicOptIn dynamicOptIn = this.optIn;
        dynamicOptIn.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
