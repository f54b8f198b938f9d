/*
 * Opens a free-games web page in WebviewApps from the home feed. The tap is reported as Games
 * Activity Opened with source Home to CleverTap and, if Fabric is initialized, to Answers. The
 * activity then starts with banner ads off and navigation hidden.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;

class GamesClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    GamesClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // Failures in the CleverTap call are swallowed here; the Answers call and the launch below
        // are not wrapped.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("Games Activity Opened", eventValue);
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Games Activity Opened")
                    .putCustomAttribute("source", "Home"));
        }
        Intent intent = new Intent(this.home.context, WebviewApps.class);
        intent.putExtra("bannerAdEnabled", false);
        // A fixed page, the same one the games See All button opens.
        intent.putExtra("url", "https://games.gamezop.com/?id=GAMEZOP_PUBLISHER_ID");
        intent.putExtra("name", "Free Games");
        intent.putExtra("hideNavigation", true);
        this.home.context.startActivity(intent);
    }
}
