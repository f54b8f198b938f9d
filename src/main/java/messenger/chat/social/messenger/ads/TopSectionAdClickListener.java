/*
 * Handles a tap on a top-section icon ad. It records the click with source IconAdTopSection,
 * pushes CleverTap and, when Fabric is initialized, Answers events, then opens the ad link. The
 * history helper, context and ad-ID lookup are all reached through the owner's own owner field.
 * When openInWebview is "0", store links go to the market scheme with an https retry; other values
 * use the WebviewApps screen.
 */
package messenger.chat.social.messenger.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Models2.InHouseAd;

class TopSectionAdClickListener implements View.OnClickListener {
    final TopAdCallback owner;
    final InHouseAd ad;

    TopSectionAdClickListener(TopAdCallback owner, InHouseAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        //do record
        try {
            Map<String, Object> metric = new HashMap<>();
            metric.put("name", this.ad.name);

            // A failure in recordClick or in the CleverTap push is swallowed, so the link still
            // opens. A throw from recordClick also skips the push.
            owner.owner.helper.recordClick(
                    this.ad.name,
                    this.ad.id,
                    "IconAdTopSection");

            CleverTapAPI.getDefaultInstance(owner.owner.context)
                    .pushEvent("Native Icon Ad Clicked", metric);
        } catch(Exception e) {}

        //do log
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Native Icon Ad Clicked")
                    .putCustomAttribute("name", this.ad.name));
        }

        //open link
        String finalUrl = this.ad.link;

        // Links containing this marker get the stored ad ID appended as a query parameter. The '&'
        // expects an existing query string.
        if(this.ad.link.contains("vcommission")) {
            finalUrl += "&google_aid=" + owner.owner.getGoogleAdId();
        }

        if(this.ad.openInWebview.equals("0")) {
            try {
                finalUrl = finalUrl.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")
                        .replace("http://play.google.com/store/apps/details?id=", "market://details?id=");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalUrl));
                owner.owner.context.startActivity(intent);
            } catch(Exception e) {
                // If no app accepts the market URI, startActivity throws. The link is mapped back
                // to its https store form and started again, and a second failure propagates.
                finalUrl = finalUrl.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalUrl));
                owner.owner.context.startActivity(intent);
            }
        }
        else {
            // Any openInWebview value other than "0" loads the URL inside the app's web view
            // activity, with navigation and banner ads disabled.
            Intent intent = new Intent(owner.owner.context, WebviewApps.class);
            intent.putExtra("url", finalUrl);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            owner.owner.context.startActivity(intent);
        }

    }
}
