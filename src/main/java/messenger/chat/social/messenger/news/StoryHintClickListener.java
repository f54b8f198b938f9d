/*
 * Handles OKAY on the first tutorial snackbar by showing a second, indefinite snackbar about
 * swiping down. That snackbar's own OKAY closes it through DismissClickListener.
 */
package messenger.chat.social.messenger.news;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

class StoryHintClickListener implements View.OnClickListener {
    final IndividualNewsActivity activity;
    StoryHintClickListener(IndividualNewsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Snackbar snackbar = Snackbar.make(activity.snackbarParent, "Swipe down for previous story.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OKAY",new DismissClickListener(this,snackbar));
        snackbar.show();
    }
}
