/*
 * Handles the social apps See All tap. It logs Social Apps See All Clicked, without attributes, to
 * CleverTap and, when Fabric is initialized, to Answers, then opens FreeApps.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.FreeApps;

class SocialSeeAllClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    SocialSeeAllClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // A CleverTap error is swallowed; the Answers call and the launch are not guarded.
        try {
            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("Social Apps See All Clicked");
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            CustomEvent analyticsEvent = new CustomEvent("Social Apps See All Clicked");
            Answers.getInstance().logCustom(analyticsEvent);
        }

        // The feed adapter's context both builds and starts the intent.
        this.home.context.startActivity(new Intent(this.home.context, FreeApps.class));
    }
}
