package messenger.chat.social.messenger.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.t;

import e.a.a.a.f_2;

class NeverRateListener implements View.OnClickListener {

    final NewMainActivity activity;
    final Dialog dialog;

    NeverRateListener(NewMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("Never Rate Clicked", null);
        if (f_2.h()) {
            b_2.q().a(new t("Never Rate Clicked"));
        }
        SharedPreferences.Editor preferencesEditor = activity.prefsEditor();
        preferencesEditor.putBoolean("displayRate", true);
        preferencesEditor.apply();
        dialog.dismiss();
        activity.showRateDialog = false;
    }
}
