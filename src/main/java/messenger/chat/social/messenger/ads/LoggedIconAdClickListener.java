/*
 * Handles a tap on an icon ad rendered by TopSectionAdLoadCallback. It records the click in that
 * view's history under the IconAdMessengerPlusView source, pushes a CleverTap event and, when
 * Fabric is initialized, an Answers event, then opens the ad link. When openInWebview is "0",
 * store links are rewritten to the market scheme, with a retry in https form if starting fails.
 * Any other value opens the link in the WebviewApps screen.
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

class LoggedIconAdClickListener implements View.OnClickListener {
    final TopSectionAdLoadCallback owner;
    final InHouseAd ad;

    LoggedIconAdClickListener(TopSectionAdLoadCallback owner, InHouseAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        //do record
        try {
            Map<String, Object> metric = new HashMap<>();
            metric.put("name", this.ad.name);

            // A throw from recordClick also skips the CleverTap push. The empty catch still lets
            // the link open.
            owner.adView.tracker.recordClick(this.ad.name, this.ad.id, "IconAdMessengerPlusView");


            CleverTapAPI.getDefaultInstance(owner.adView.context)
                    .pushEvent("Native Icon Ad Clicked", metric);
        } catch(Exception e) {}

        //do log
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Native Icon Ad Clicked")
                    .putCustomAttribute("name", this.ad.name));
        }

        //open link
        String finalUrl = this.ad.link;

        if(this.ad.link.contains("vcommission")) {
            // Links containing this marker get the stored ad ID, or "notfound", appended as an
            // extra query parameter after '&'.
            finalUrl += "&google_aid=" + owner.adView.getGoogleAdId();
        }

        if(this.ad.openInWebview.equals("0")) {
            try {
                finalUrl = finalUrl.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")
                        .replace("http://play.google.com/store/apps/details?id=", "market://details?id=");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalUrl));
                owner.adView.context.startActivity(intent);
            } catch(Exception e) {
                // This runs when the market URI start throws, for example with no store app
                // installed. A second failure here is not caught and propagates out of onClick.
                finalUrl = finalUrl.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalUrl));
                owner.adView.context.startActivity(intent);
            }
        }
        else {
            // Any openInWebview value other than "0" opens the final URL in the in-app web view,
            // with navigation and banner ads turned off.
            Intent intent = new Intent(owner.adView.context, WebviewApps.class);
            intent.putExtra("url", finalUrl);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            owner.adView.context.startActivity(intent);
        }

    }
}
