/*
 * Handles a tap on the Facebook shortcut in the feed's shortcuts row. It builds an intent for the
 * in-app web view set to the mobile Facebook home page, logs an open event to Answers and
 * CleverTap, and then starts that activity through the adapter's context.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.FbWebViewActivity;

class FacebookShortcutListener implements View.OnClickListener {

    final MainFeedAdapter adapter;
    final MainFeedAdapter.ShortcutsHolder holder;

    FacebookShortcutListener(MainFeedAdapter.ShortcutsHolder holder, MainFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        Intent startFb = new Intent(adapter.context, FbWebViewActivity.class);
        startFb.putExtra("URL", "https://m.facebook.com/home.php");
        // Tab index 0 goes with the "home" tab value sent in both analytics events below.
        startFb.putExtra("tab", 0);

        // The Answers event is only sent once Fabric has been initialized.
        if (Fabric.isInitialized()) {

            Answers answers = Answers.getInstance();
            AnswersEvent<CustomEvent> fbOpen = new CustomEvent("MP Facebook Opened")
                    .putCustomAttribute("tab", "home");
            answers.logCustom((CustomEvent) fbOpen);
        }

        HashMap<String, Object> props = new HashMap<>();
        props.put("tab", "home");
        props.put("source", "homescreen");

        // Any exception from CleverTap is swallowed, so analytics trouble cannot stop the activity
        // launch that follows.
        try {
            CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(adapter.context);
            clevertapDefaultInstance.pushEvent("MP Facebook Opened", props);

        } catch (Exception ex) {

        }

        adapter.context.startActivity(startFb);
    }
}
