/*
 * Opens the FreeApps screen from the home feed after reporting All Social Activity Opened with
 * source Home to CleverTap and, if Fabric is initialized, to Answers.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.FreeApps;

class SocialActivityClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    SocialActivityClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // A CleverTap failure is ignored and the rest still runs.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("All Social Activity Opened", eventValue);
        } catch (Exception e) {
        }

        // The Answers call and the launch share one try, so if Answers throws, FreeApps is not
        // opened and the tap does nothing visible.
        try {
            if (Fabric.isInitialized()) {
                Answers.getInstance().logCustom(new CustomEvent("All Social Activity Opened")
                        .putCustomAttribute("source", "Home"));
            }
            this.home.context.startActivity(new Intent(this.home.context, FreeApps.class));
        } catch (Exception e2) {
        }
    }
}
