/*
 * Opens NewsActivity from the home feed, handing it the feed adapter's posts list. The tap is
 * first reported as News Activity Opened with source Home to CleverTap and, when Fabric is
 * initialized, to Answers.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.NewsActivity;

class NewsClickListener implements View.OnClickListener {

    final MainFeedAdapter home;

    NewsClickListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onClick(View view) {
        // Only the CleverTap call is guarded; its failure is ignored and the activity still opens.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("source", "Home");

            CleverTapAPI.getDefaultInstance(this.home.context).pushEvent("News Activity Opened", eventValue);
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("News Activity Opened")
                    .putCustomAttribute("source", "Home"));
        }

        Intent intent = new Intent(this.home.context, NewsActivity.class);
        Bundle args = new Bundle();
        // The whole list goes into the intent as a Serializable under newsPosts, and the receiving
        // activity must read it back by that key.
        args.putSerializable("newsPosts", this.home.posts);
        intent.putExtras(args);

        this.home.context.startActivity(intent);
    }
}
