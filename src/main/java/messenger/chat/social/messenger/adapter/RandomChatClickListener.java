/*
 * Handles the random chat entry on the home feed, with both analytics events tagged with source
 * Home.
 */
package messenger.chat.social.messenger.adapter;

import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import com.calvetec.messengerpro.ui.home.MainActivity;

/**
 * Logs the event, then asks MainActivity to open matching. A failed cast or error there is
 * swallowed.
 */
class RandomChatClickListener implements View.OnClickListener {

    /**
     * Supplies both the context for CleverTap and the activity that opens matching.
     */
    final MainFeedAdapter home;

    RandomChatClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // Each step is guarded on its own, so a CleverTap failure still lets Answers logging and
        // matching run.
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("Random Chat Matching Activity Opened", eventValue);
        } catch (Exception ex) {
        }


        // Answers is used only once Fabric reports it is initialized; this call is not inside a
        // try.
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Random Chat Matching Activity Opened")
                    .putCustomAttribute("source", "Home"));
        }
        try {
            ((MainActivity) this.home.activity).openMatching();
        } catch (Exception ex2) {
        }
    }
}
