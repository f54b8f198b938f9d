package messenger.chat.social.messenger.adapter;

import android.view.View;

import messenger.chat.social.messenger.Activities.NewMainActivity;

/**
 * home.activity must be a NewMainActivity. Unlike the menu listener, nothing here catches a failed
 * cast.
 */
class MainActionClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    MainActionClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity) this.home.activity).startChat();
    }
}
