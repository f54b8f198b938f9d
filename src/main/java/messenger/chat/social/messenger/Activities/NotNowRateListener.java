package messenger.chat.social.messenger.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.t;

import e.a.a.a.f_2;

class NotNowRateListener implements View.OnClickListener {

    final NewMainActivity activity;
    final Dialog dialog;

    NotNowRateListener(NewMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("Not Now Rate Clicked", null);
        if (f_2.h()) {
            b_2.q().a(new t("Not Now Rate Clicked"));
        }
        SharedPreferences.Editor preferencesEditor = activity.prefsEditor();
        preferencesEditor.putBoolean("displayRate", false);
        preferencesEditor.putInt("displayRateCounter", 0);
        preferencesEditor.apply();
        dialog.dismiss();
        activity.showRateDialog = false;
    }
}
