/*
 * Closes the second tutorial snackbar, the one it was constructed with, when its OKAY action is
 * pressed; this ends the swipe-hint sequence.
 */
package messenger.chat.social.messenger.news;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

class DismissClickListener implements View.OnClickListener{
    final StoryHintClickListener parent;
    final Snackbar snackbar;
    DismissClickListener(StoryHintClickListener parent, Snackbar snackbar) {
        this.parent = parent;
        this.snackbar = snackbar;
    }
    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
