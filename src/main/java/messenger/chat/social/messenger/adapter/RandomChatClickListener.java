package messenger.chat.social.messenger.adapter;

import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import e.a.a.a.f_2;
import messenger.chat.social.messenger.Activities.NewMainActivity;

/**
 * Logs the event, then asks NewMainActivity to open matching. A failed cast or error there is
 * swallowed.
 */
class RandomChatClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    RandomChatClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // An analytics failure is swallowed so that matching still opens.
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            mb.a(this.home.context).a("Random Chat Matching Activity Opened", eventValue);
        } catch (Exception ex) {
        }


        if (f_2.h()) {
            Answers.getInstance().logCustom(new CustomEvent("Random Chat Matching Activity Opened")
                    .putCustomAttribute("source", "Home"));
        }
        try {
            ((NewMainActivity) this.home.activity).openMatching();
        } catch (Exception ex2) {
        }
    }
}
