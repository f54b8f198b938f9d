/*
 * Handles a tap on the home-screen Facebook friends shortcut. It builds an intent for
 * FbWebViewActivity that points at the mobile friends page. It then logs an "MP Facebook Opened"
 * event tagged "friends" to Answers and to CleverTap. Last, it starts the activity from the owning
 * MainFeedAdapter's context.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.FbWebViewActivity;

class FbFriendsClickListener implements View.OnClickListener {
    final MainFeedAdapter.ShortcutsHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, FbWebViewActivity.class);
        intent.putExtra("URL", "https://m.facebook.com/friends/center/friends/");
        // Tab is 1 here; the messages and search listeners send 2 and 3 for their pages.
        intent.putExtra("tab", 1);
        // The Answers event is sent only when Fabric has been initialized; otherwise it is
        // skipped.
        if (Fabric.isInitialized()) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("MP Facebook Opened");
            tVar.putCustomAttribute("tab", "friends");
            q.logCustom(tVar);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tab", "friends");
        hashMap.put("source", "homescreen");
        // Any CleverTap failure is swallowed, so the activity below still launches.
        try {
            CleverTapAPI.getDefaultInstance(this.owner.context).pushEvent("MP Facebook Opened", hashMap);
        } catch (Exception unused) {
        }
        this.owner.context.startActivity(intent);
    }

    FbFriendsClickListener(MainFeedAdapter.ShortcutsHolder shortcutsHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = shortcutsHolder;
        this.owner = mainFeedAdapter;
    }
}
