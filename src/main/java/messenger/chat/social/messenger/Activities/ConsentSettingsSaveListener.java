/*
 * Applies the privacy choices from a settings dialog. Each of four switches turns one group of
 * services on or off, then the dialog closes and the choice is marked as made. A checked switch
 * both starts services on the activity and records the choice in appSettings, while an unchecked
 * one only records the off state.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.cuebiq.cuebiqsdk.CuebiqSDK;

/**
 * The switches and dialog are captured at construction and read only when the save button is
 * clicked.
 */
class ConsentSettingsSaveListener implements View.OnClickListener {
    final MainActivity activity;
    final Switch adSwitch;
    final Switch trackingSwitch;
    final Switch dataSwitch;
    final Switch locationSwitch;
    final Dialog dialog;

    ConsentSettingsSaveListener(MainActivity activity, Switch adSwitch, Switch trackingSwitch, Switch dataSwitch, Switch locationSwitch, Dialog dialog) {
        this.activity = activity;
        this.adSwitch = adSwitch;
        this.trackingSwitch = trackingSwitch;
        this.dataSwitch = dataSwitch;
        this.locationSwitch = locationSwitch;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The ad switch governs Crashlytics and the Fabric flag.
        if (adSwitch.isChecked()) {
            activity.enableCrashlytics();
            activity.appSettings.enableFabric();
        } else {
            activity.appSettings.disableFabric();
        }
        // The tracking switch governs Firebase Analytics and Firebase Messaging together.
        if (trackingSwitch.isChecked()) {
            activity.enableAnalytics();
            activity.enableMessaging();
            activity.appSettings.enableFirebaseAnalytics();
            activity.appSettings.enableFirebaseMessaging();
        } else {
            activity.appSettings.disableFirebaseMessaging();
            activity.appSettings.disableFirebaseAnalytics();
        }
        if (dataSwitch.isChecked()) {
            activity.appSettings.enablePreferenceBasedAds();
        } else {
            activity.appSettings.disablePreferenceBasedAds();
        }
        // The location switch toggles Cuebiq collection directly; nothing is stored in appSettings
        // for it here.
        if (locationSwitch.isChecked()) {
            CuebiqSDK.enableSDKCollection(activity.getApplicationContext());
        } else {
            CuebiqSDK.disableSDKCollection(activity.getApplicationContext());
        }
        dialog.dismiss();
        // Marks the GDPR dialog as answered. Notifications are then enabled regardless of how the
        // switches were set.
        activity.appSettings.setGdprDialogChecked();
        Toast.makeText(activity, "Thank you!", Toast.LENGTH_LONG).show();
        activity.setNotificationEnabled(true);
    }
}
