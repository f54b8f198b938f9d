/*
 * Handles a tap on the home-screen Facebook messages shortcut. It points FbWebViewActivity at the
 * mobile messages page and records an "MP Facebook Opened" event with tab "messages" and source
 * "homescreen". It then launches the activity with the context of the owning MainFeedAdapter.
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

class FbMessagesClickListener implements View.OnClickListener {
    final MainFeedAdapter.ShortcutsHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, FbWebViewActivity.class);
        intent.putExtra("URL", "https://m.facebook.com/messages");
        // Tab value 2 marks the messages page; friends uses 1 and search uses 3.
        intent.putExtra("tab", 2);
        // Answers is used only when Fabric is initialized.
        if (Fabric.isInitialized()) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("MP Facebook Opened");
            tVar.putCustomAttribute("tab", "messages");
            q.logCustom(tVar);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tab", "messages");
        hashMap.put("source", "homescreen");
        // Analytics errors are caught and dropped, so they cannot block the startActivity call
        // below.
        try {
            CleverTapAPI.getDefaultInstance(this.owner.context).pushEvent("MP Facebook Opened", hashMap);
        } catch (Exception unused2) {
        }
        this.owner.context.startActivity(intent);
    }

    FbMessagesClickListener(MainFeedAdapter.ShortcutsHolder shortcutsHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = shortcutsHolder;
        this.owner = mainFeedAdapter;
    }
}
