package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import e.a.a.a.f_2;
import messenger.chat.social.messenger.Activities.FreeApps;

/**
 * Opens FreeApps, the same screen that SocialSeeAllClickListener opens.
 */
class SocialActivityClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    SocialActivityClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // An analytics failure is swallowed.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            mb.a(this.home.context).a("All Social Activity Opened", eventValue);
        } catch (Exception e) {
        }

        // Answers logging and the launch share one try block. An exception while logging therefore
        // also stops the screen from opening, silently.
        try {
            if (f_2.h()) {
                Answers.getInstance().logCustom(new CustomEvent("All Social Activity Opened")
                        .putCustomAttribute("source", "Home"));
            }
            this.home.context.startActivity(new Intent(this.home.context, FreeApps.class));
        } catch (Exception e2) {
        }
    }
}
