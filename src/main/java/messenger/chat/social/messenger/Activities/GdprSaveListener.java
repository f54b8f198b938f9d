package messenger.chat.social.messenger.Activities;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.crashlytics.android.a_2;
import com.cuebiq.cuebiqsdk.CuebiqSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

class GdprSaveListener implements View.OnClickListener {

    final EUGdprActivity activity;
    final Switch adsSwitch, analyticsSwitch, personalizedSwitch, locationSwitch;

    GdprSaveListener(EUGdprActivity activity, Switch adsSwitch, Switch analyticsSwitch, Switch personalizedSwitch, Switch locationSwitch) {
        this.activity = activity;
        this.adsSwitch = adsSwitch;
        this.analyticsSwitch = analyticsSwitch;
        this.personalizedSwitch = personalizedSwitch;
        this.locationSwitch = locationSwitch;
    }

    @Override
    public void onClick(View v) {
        if (adsSwitch.isChecked()) {
            activity.consent.grantAdsConsent();
            f_2.a(activity, new a_2());
        } else {
            activity.consent.revokeAdsConsent();
        }
        if (analyticsSwitch.isChecked()) {
            activity.consent.grantAnalyticsConsent();
            FirebaseAnalytics.getInstance(activity).a(true);
            com.google.firebase.messaging.a_2.a().a(true);
            activity.consent.grantMessagingConsent();
        } else {
            activity.consent.revokeAnalyticsConsent();
            FirebaseAnalytics.getInstance(activity).a(false);
            com.google.firebase.messaging.a_2.a().a(false);
            activity.consent.revokeMessagingConsent();
        }

        if (personalizedSwitch.isChecked()) {
            activity.consent.grantPersonalizedConsent();
        } else {
            activity.consent.revokePersonalizedConsent();
        }
        if (locationSwitch.isChecked()) {
            CuebiqSDK.enableSDKCollection(activity.getApplicationContext());
        } else {
            CuebiqSDK.disableSDKCollection(activity.getApplicationContext());
        }
        Toast.makeText(activity, "Preferences Saved!", Toast.LENGTH_LONG).show();
    }
}
