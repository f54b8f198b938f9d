/*
 * Handles a tap on the home-screen Facebook search shortcut by opening FbWebViewActivity on the
 * mobile search page with a preset query. Before that it logs an "MP Facebook Opened" event tagged
 * "search" to CleverTap, and to Answers when Fabric is ready.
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

class FbSearchClickListener implements View.OnClickListener {
    final MainFeedAdapter.ShortcutsHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, FbWebViewActivity.class);
        intent.putExtra("URL", "https://m.facebook.com/search/?query=fb");
        // Tab 3 identifies search; friends and messages send 1 and 2.
        intent.putExtra("tab", 3);
        if (Fabric.isInitialized()) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("MP Facebook Opened");
            tVar.putCustomAttribute("tab", "search");
            q.logCustom(tVar);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tab", "search");
        hashMap.put("source", "homescreen");
        // Exceptions from CleverTap, including from getting its default instance, are ignored, so
        // the tap still opens the page.
        try {
            CleverTapAPI.getDefaultInstance(this.owner.context).pushEvent("MP Facebook Opened", hashMap);
        } catch (Exception unused) {
        }
        this.owner.context.startActivity(intent);
    }

    FbSearchClickListener(MainFeedAdapter.ShortcutsHolder shortcutsHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = shortcutsHolder;
        this.owner = mainFeedAdapter;
    }
}
