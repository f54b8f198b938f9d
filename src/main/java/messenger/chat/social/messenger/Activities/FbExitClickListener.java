package messenger.chat.social.messenger.Activities;

import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.t;

import e.a.a.a.f_2;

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
        if (!activity.adSettings.isAdsRemoved()) {
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        }
        if (f_2.h()) {
            //Fabric
            b_2 answers = b_2.q();
            t event = new t("MP Facebook Exit");
            event.a("source", "navdrawerhome");
            answers.a(event);
        }
        //CLEVERTAP
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", "navdrawerhome");
        try {
            mb.b(activity).a("MP Facebook Exit", params);
        } catch (Exception ignored) {
        }
        activity.finish();
    }
}
