/*
 * Opens a tapped social app's URL in WebviewApps. The tap is reported as Social App Opened with
 * the app's name to CleverTap and, when Fabric is initialized, to Answers. The banner ad flag is
 * then read from the bannerAds preferences and passed along with the URL and name. When the list
 * is shown with view type 2, the current WebviewApps is closed before the new one starts.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Models.AppItem;

class SocialAppClickListener implements View.OnClickListener {

    final SocialAppAdapter adapter;
    final RecyclerView.ViewHolder holder;
    /**
     * Captured at bind time, so the tap opens the app that was bound together with this listener.
     */
    final AppItem socialApp;

    SocialAppClickListener(SocialAppAdapter socialAppAdapter, RecyclerView.ViewHolder viewHolder, AppItem appItem) {
        this.adapter = socialAppAdapter;
        this.holder = viewHolder;
        this.socialApp = appItem;
    }

    @Override
    public void onClick(View view) {
        // with view type 2 the list is shown inside WebviewApps, which is closed first
        if (adapter.getItemViewType(holder.getAdapterPosition()) == 2) {
            ((WebviewApps) adapter.context).finish();
            ((WebviewApps) adapter.context).collapseAdPanel();
        }
        // Only the CleverTap call is guarded.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("name", socialApp.getName());

            CleverTapAPI.getDefaultInstance(adapter.context).pushEvent("Social App Opened", eventValue);
        } catch (Exception ignored) {

        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Social App Opened")
                    .putCustomAttribute("name", socialApp.getName()));
        }
        Intent intent = new Intent(view.getContext(), WebviewApps.class);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = adapter.context.getSharedPreferences("bannerAds", 0);

        // Only the exact string on enables banner ads; a missing key defaults to off, so they stay
        // disabled.
        if (sharedPreferences.getString(AppConstants.socialBannerKey, "off").equals("on")) {
            intent.putExtra("bannerAdEnabled", true);
        } else {
            intent.putExtra("bannerAdEnabled", false);
        }
        intent.putExtra("url", socialApp.getUrl());
        intent.putExtra("name", socialApp.getName());
        adapter.context.startActivity(intent);
    }
}
