/*
 * Handles the news section's "See all" tap. It records a "News Activity Opened" event with source
 * "SeeAll" to CleverTap, and to Answers when Fabric is initialized. It then opens NewsActivity
 * carrying the adapter's current posts list.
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

class NewsSeeAllClickListener implements View.OnClickListener {
    final MainFeedAdapter.PostsHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onClick(View view) {
        // CleverTap is tried first, and its errors are swallowed so that logging cannot stop the
        // navigation.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("source", "SeeAll");
            CleverTapAPI.getDefaultInstance(this.owner.context).pushEvent("News Activity Opened", hashMap);
        } catch (Exception unused) {
        }
        if (Fabric.isInitialized()) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("News Activity Opened");
            tVar.putCustomAttribute("source", "SeeAll");
            q.logCustom(tVar);
        }
        Intent intent = new Intent(this.owner.context, NewsActivity.class);
        Bundle bundle = new Bundle();
        // The posts go into the extras under "newsPosts" as they stand at tap time; a null posts
        // field is stored as null.
        bundle.putSerializable("newsPosts", this.owner.posts);
        intent.putExtras(bundle);
        this.owner.context.startActivity(intent);
    }

    NewsSeeAllClickListener(MainFeedAdapter.PostsHolder postsHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = postsHolder;
        this.owner = mainFeedAdapter;
    }
}
