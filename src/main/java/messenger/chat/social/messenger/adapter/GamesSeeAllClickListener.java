/*
 * Handles the games See All tap. It logs Games See All Clicked, without attributes, to CleverTap
 * and, when Fabric is initialized, to Answers. It then opens the same fixed games page in
 * WebviewApps as the home games entry, with banner ads off and navigation hidden.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;

class GamesSeeAllClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    GamesSeeAllClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // A CleverTap error is caught and ignored so the page still opens.
        try {
            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("Games See All Clicked");
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            CustomEvent analyticsEvent = new CustomEvent("Games See All Clicked");
            Answers.getInstance().logCustom(analyticsEvent);
        }
        Intent intent = new Intent(this.home.context, WebviewApps.class);
        intent.putExtra("bannerAdEnabled", false);
        intent.putExtra("url", "https://games.gamezop.com/?id=GAMEZOP_PUBLISHER_ID");
        intent.putExtra("name", "Free Games");
        intent.putExtra("hideNavigation", true);
        this.home.context.startActivity(intent);
    }
}
