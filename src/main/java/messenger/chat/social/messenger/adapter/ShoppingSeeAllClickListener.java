/*
 * Handles the stores section's "See all" tap. It logs an "All Shopping Activity Opened" event with
 * source "seeAll" to CleverTap, and to Answers when Fabric is initialized. It then starts
 * ShoppingAppsActivity with the adapter's stores list.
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
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity;

class ShoppingSeeAllClickListener implements View.OnClickListener {
    final MainFeedAdapter.StoresHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onClick(View view) {
        // Wrapped so that a CleverTap exception only loses the event, and the screen still opens.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("source", "seeAll");
            CleverTapAPI.getDefaultInstance(this.owner.context).pushEvent("All Shopping Activity Opened", hashMap);
        } catch (Exception unused) {
        }
        if (Fabric.isInitialized()) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("All Shopping Activity Opened");
            tVar.putCustomAttribute("source", "seeAll");
            q.logCustom(tVar);
        }
        Intent intent = new Intent(this.owner.context, ShoppingAppsActivity.class);
        Bundle bundle = new Bundle();
        // The stores go under the "stores" key through putSerializable, so the list's runtime type
        // must be Serializable.
        bundle.putSerializable("stores", this.owner.stores);
        intent.putExtras(bundle);
        this.owner.context.startActivity(intent);
    }

    ShoppingSeeAllClickListener(MainFeedAdapter.StoresHolder storesHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = storesHolder;
        this.owner = mainFeedAdapter;
    }
}
