/*
 * Ad listener for the app-exit interstitial that logs clicks to Firebase Analytics as a clicked_ad
 * event and writes load failures to the error log; closing the ad does nothing.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class AppExitAdListener extends AdListener {

    final MainActivity activity;

    AppExitAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClicked() {
        // The activity's analytics instance is created here if it is still null, so a click is
        // logged even when the activity has not set it up yet.
        if (activity.firebaseAnalytics == null) {
            activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
        Bundle params = new Bundle();
        params.putString("app_version", "2.91");
        params.putString("type", "interstitial");
        params.putString("ad_unit_name", "app_exit_interstitial");
        activity.firebaseAnalytics.logEvent("clicked_ad", params);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("appexitinterstitial", "error : "+errorCode);
    }

    @Override
    public void onAdClosed() {

    }
}
