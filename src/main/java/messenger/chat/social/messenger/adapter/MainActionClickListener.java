package messenger.chat.social.messenger.adapter;

import android.view.View;

import com.calvetec.messengerpro.ui.home.MainActivity;

/**
 * home.activity must be a MainActivity. Unlike the menu listener, nothing here catches a failed
 * cast.
 */
class MainActionClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    MainActionClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.home.activity).startChat();
    }
}
