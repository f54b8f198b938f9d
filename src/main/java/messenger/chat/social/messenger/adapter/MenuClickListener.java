package messenger.chat.social.messenger.adapter;

import android.view.View;

import messenger.chat.social.messenger.Activities.NewMainActivity;

/**
 * home.activity must be a NewMainActivity. A failed cast or any exception from the call is
 * swallowed, and the tap then does nothing.
 */
class MenuClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    MenuClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            ((NewMainActivity) this.home.activity).showInterstitialThenChat();
        } catch (Exception ex) {
        }
    }
}
