/*
 * Click handler for leaving the Facebook web view. It may show the interstitial, logs an "MP
 * Facebook Exit" event to Answers and CleverTap with source navdrawerhome, and then finishes the
 * activity.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import messenger.chat.social.messenger.AppPreferences;

class FbExitClickListener implements View.OnClickListener {

    final FbWebViewActivity activity;

    FbExitClickListener(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adSettings == null) {
            activity.adSettings = new AppPreferences(activity);
        }
        // The ad is shown only if ads are not removed and one is already loaded; otherwise the
        // click just logs the event and closes.
        if (!activity.adSettings.isAdsRemoved()) {
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        }
        // Answers is used only when Fabric has been initialized.
        if (Fabric.isInitialized()) {
            //Fabric
            Answers answers = Answers.getInstance();
            CustomEvent event = new CustomEvent("MP Facebook Exit");
            event.putCustomAttribute("source", "navdrawerhome");
            answers.logCustom(event);
        }
        //CLEVERTAP
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", "navdrawerhome");
        // CleverTap errors are swallowed so that the activity is still finished.
        try {
            CleverTapAPI.getDefaultInstance(activity).pushEvent("MP Facebook Exit", params);
        } catch (Exception ignored) {
        }
        activity.finish();
    }
}
