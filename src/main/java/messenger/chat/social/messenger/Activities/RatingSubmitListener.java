/*
 * Handles the submit button of the rate dialog. It logs the star count to the tracker and Answers,
 * saves displayRate as true and clears showRateDialog. It then branches on the rating: five stars
 * opens the app's store page, one to four stars dismisses the dialog with a toast, and zero keeps
 * the dialog open.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import io.techery.properratingbar.ProperRatingBar;

import java.util.HashMap;

class RatingSubmitListener implements View.OnClickListener {

    final MainActivity activity;
    final ProperRatingBar ratingBar;
    final Dialog dialog;

    RatingSubmitListener(MainActivity mainActivity, ProperRatingBar properRatingBar, Dialog dialog) {
        this.activity = mainActivity;
        this.ratingBar = properRatingBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stars", ratingBar.getRating());
        activity.trackEvent("Rating Initiated", params);
        if (Fabric.isInitialized()) {
            Answers answers = Answers.getInstance();
            CustomEvent event = new CustomEvent("Rating Initiated");
            event.putCustomAttribute("stars", Integer.valueOf(ratingBar.getRating()));
            answers.logCustom(event);
        }

        // The flag and preference are written before the rating is checked, so even a zero-star
        // submit that leaves the dialog open stores displayRate as true.
        activity.showRateDialog = false;
        SharedPreferences.Editor preferencesEditor = activity.prefsEditor();
        preferencesEditor.putBoolean("displayRate", true);
        preferencesEditor.apply();

        if (ratingBar.getRating() == 5) {
            dialog.dismiss();
            // The market: URI opens the store app. If no activity handles it, the
            // ActivityNotFoundException branch opens the web store URL with the same package name.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException x) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else if (ratingBar.getRating() > 0) {
            //Thank you for the feedback...
            dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), "Rated successfully!", Toast.LENGTH_LONG).show();
        } else {
            // With zero stars the dialog stays showing, so the user can still pick a rating.
            Toast.makeText(activity.getApplicationContext(), "Rating not selected", Toast.LENGTH_SHORT).show();
        }
    }
}
