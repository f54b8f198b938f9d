/*
 * Handles the never button in the rate dialog. It logs the click to the activity tracker and
 * Answers, stores displayRate as true, dismisses the dialog and clears
 * MainActivity.showRateDialog.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

class NeverRateListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    NeverRateListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("Never Rate Clicked", null);
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Never Rate Clicked"));
        }
        SharedPreferences.Editor preferencesEditor = activity.prefsEditor();
        // True is the same value a submitted rating stores; the not-now button stores false and
        // resets the counter instead.
        preferencesEditor.putBoolean("displayRate", true);
        preferencesEditor.apply();
        dialog.dismiss();
        activity.showRateDialog = false;
    }
}
