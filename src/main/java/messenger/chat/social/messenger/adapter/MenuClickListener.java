package messenger.chat.social.messenger.adapter;

import android.view.View;

import com.calvetec.messengerpro.ui.home.MainActivity;

/**
 * home.activity must be a MainActivity. A failed cast or any exception from the call is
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
            ((MainActivity) this.home.activity).showInterstitialThenChat();
        } catch (Exception ex) {
        }
    }
}
