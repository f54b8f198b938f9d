/*
 * Acts on the score chosen in the rating dialog. A top score sends the user to the Play Store, and
 * anything lower shows a confirmation toast.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.content.DialogInterface;
import android.widget.RatingBar;
import android.widget.Toast;

import messenger.chat.social.messenger.R;

class RatingDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RatingDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be an androidx AlertDialog whose layout holds ratingVal. If the bar is
        // not found, nothing happens.
        RatingBar bar = (RatingBar) ((androidx.appcompat.app.AlertDialog) dialog).findViewById(R.id.ratingVal);
        if (bar != null) {
            float rating = bar.getRating();
            // The comparison with 5.0 is exact, so 4.5 gives the toast and 5.0 opens the store.
            if (rating != 5.0f) {
                Toast.makeText(activity, "Rated Successfully", Toast.LENGTH_SHORT).show();
            } else if (rating == 5.0f) {
                activity.openPlayStore();
            }
        }
    }
}
