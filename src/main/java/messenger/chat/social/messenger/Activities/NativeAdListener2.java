/*
 * Handles the home screen's lower native ad. Taps are logged to Firebase Analytics, and a failed
 * load hides the native ad container.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class NativeAdListener2 extends AdListener {
    final MainActivity activity;

    NativeAdListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        // Shares the lazily created analytics field with AdaptiveAdListener.
        if (activity.firebaseAnalytics == null) {
            activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "native");
        eventData.putString("ad_unit_name", "homepage_lower_native");
        activity.firebaseAnalytics.logEvent("clicked_ad", eventData);
        // Sends the same "native_vs_adaptive" event as AdaptiveAdListener, tagged "native" so the
        // two units can be compared.
        Bundle data = new Bundle();
        data.putString("app_version", "2.91");
        data.putString("type", "native");
        activity.firebaseAnalytics.logEvent("native_vs_adaptive", data);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("nativead", "failedtoload" + i);
        // Hides the same container that AdaptiveAdListener reveals on load.
        activity.nativeAdContainer.setVisibility(View.GONE);
    }
}
