/*
 * Opens a tapped store's URL in WebviewApps with navigation hidden. The tap is reported as
 * Shopping App Opened with the store's name to CleverTap and, when Fabric is initialized, to
 * Answers. The banner ad flag then comes from the bannerAds preferences under the store banner
 * key.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Models2.Store;

class StoreClickListener implements View.OnClickListener {

    final StoreAdapter adapter;
    /**
     * Captured when the row was bound, so the tap opens that Store even if the list has changed
     * since.
     */
    final Store store;

    StoreClickListener(StoreAdapter storeAdapter, Store store) {
        this.adapter = storeAdapter;
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        // Only the CleverTap call is guarded; a failure there is ignored.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("name", store.name);

            CleverTapAPI.getDefaultInstance(adapter.context).pushEvent("Shopping App Opened", eventValue);
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Shopping App Opened")
                    .putCustomAttribute("name", store.name));
        }
        Intent intent = new Intent(adapter.context, WebviewApps.class);
        SharedPreferences sharedPreferences = adapter.context.getSharedPreferences("bannerAds", 0);

        // Only the exact value on turns banner ads on; a missing key or any other value leaves
        // them off.
        if (sharedPreferences.getString(AppConstants.storeBannerKey, "off").equals("on")) {
            intent.putExtra("bannerAdEnabled", true);
        } else {
            intent.putExtra("bannerAdEnabled", false);
        }
        intent.putExtra("url", store.url);
        intent.putExtra("name", store.name);
        intent.putExtra("hideNavigation", true);
        adapter.context.startActivity(intent);
    }
}
