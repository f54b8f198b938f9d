/*
 * Forwards every click on the view it is attached to to the matching screen's onMatchClick.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

class MatchingClickListener implements View.OnClickListener{
    final MatchingActivity hostActivity;
    MatchingClickListener(MatchingActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onClick(View v) {
        hostActivity.onMatchClick();
    }
}
