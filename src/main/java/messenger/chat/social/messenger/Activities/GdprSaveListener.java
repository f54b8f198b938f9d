/*
 * Applies the four consent switches of the EU GDPR screen when save is clicked. Each click applies
 * all four switches, whatever changed, and ends with a toast. The ads, analytics and location
 * switches also turn their SDKs on or off at once, while the personalized-ads switch is only
 * recorded.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.eugdpr.EUGdprActivity;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cuebiq.cuebiqsdk.CuebiqSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

public class GdprSaveListener implements View.OnClickListener {

    final EUGdprActivity activity;
    final Switch adsSwitch, analyticsSwitch, personalizedSwitch, locationSwitch;

    public GdprSaveListener(EUGdprActivity activity, Switch adsSwitch, Switch analyticsSwitch, Switch personalizedSwitch, Switch locationSwitch) {
        this.activity = activity;
        this.adsSwitch = adsSwitch;
        this.analyticsSwitch = analyticsSwitch;
        this.personalizedSwitch = personalizedSwitch;
        this.locationSwitch = locationSwitch;
    }

    @Override
    public void onClick(View v) {
        // Turning this switch on records the choice and starts Fabric with Crashlytics; turning it
        // off only calls disableFabric on the consent store.
        if (adsSwitch.isChecked()) {
            activity.consent.enableFabric();
            Fabric.with(activity, new Crashlytics());
        } else {
            activity.consent.disableFabric();
        }
        // One switch controls both Firebase Analytics collection and Firebase Messaging auto-init,
        // and saves both choices in the consent store.
        if (analyticsSwitch.isChecked()) {
            activity.consent.enableFirebaseAnalytics();
            FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(true);
            com.google.firebase.messaging.FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            activity.consent.enableFirebaseMessaging();
        } else {
            activity.consent.disableFirebaseAnalytics();
            FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(false);
            com.google.firebase.messaging.FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            activity.consent.disableFirebaseMessaging();
        }

        if (personalizedSwitch.isChecked()) {
            activity.consent.enablePreferenceBasedAds();
        } else {
            activity.consent.disablePreferenceBasedAds();
        }
        // The location choice is not written to the consent store; the Cuebiq SDK is told
        // directly.
        if (locationSwitch.isChecked()) {
            CuebiqSDK.enableSDKCollection(activity.getApplicationContext());
        } else {
            CuebiqSDK.disableSDKCollection(activity.getApplicationContext());
        }
        Toast.makeText(activity, "Preferences Saved!", Toast.LENGTH_LONG).show();
    }
}
