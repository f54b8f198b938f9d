/*
 * Handles a tap on a rendered icon ad. It records the click in the view's history database, pushes
 * analytics events, then opens the ad's link. The owning load callback supplies the view, and the
 * tracker, context and stored ad ID are all reached through that view. When openInWebview is "0",
 * the link is rewritten to the store app scheme and falls back to the web form if starting it
 * throws. Any other value opens the link in the in-app WebviewApps screen.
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

class IconAdClickListener implements View.OnClickListener {
    final LoggedIconAdLoadCallback owner;
    final InHouseAd ad;

    IconAdClickListener(LoggedIconAdLoadCallback owner, InHouseAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        //do record
        try {
            // Recording and the CleverTap push share one try block whose exceptions are swallowed.
            // A tracking failure therefore never stops the link from opening, though a throw from
            // recordClick also skips the CleverTap event.
            owner.adView.tracker.recordClick(this.ad.name, this.ad.id, "IconAd");

            Map<String, Object> metric = new HashMap<>();
            metric.put("name", this.ad.name);

            CleverTapAPI.getDefaultInstance(owner.adView.context)
                    .pushEvent("Calldorado Icon Ad Clicked", metric);
        } catch(Exception e) {}

        //do log
        if(Fabric.isInitialized()) {
            // Answers can only be used after Fabric has been initialized, which is why the guard
            // above is needed.
            Answers.getInstance().logCustom(new CustomEvent("Calldorado Icon Ad Clicked")
                    .putCustomAttribute("name", this.ad.name));
        }

        //open link
        String finalUrl = this.ad.link;

        // For links containing this marker, the stored ad ID is appended as an extra query
        // parameter. The '&' assumes the link already carries a query string, and "notfound" is
        // sent when no ID was saved.
        if(this.ad.link.contains("vcommission")) {
            finalUrl += "&google_aid=" + owner.adView.getGoogleAdId();
        }

        if(this.ad.openInWebview.equals("0")) {
            try {
                finalUrl = finalUrl.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")
                        .replace("http://play.google.com/store/apps/details?id=", "market://details?id=");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity succeed even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(finalUrl));
                owner.adView.context.startActivity(intent);
            } catch(Exception e) {
                // startActivity throws when no installed app handles the market URI. The retry
                // maps the link back to https, so an original http store link also comes back as
                // https.
                finalUrl = finalUrl.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.adView.context.startActivity(intent);
            }
        }
        else {
            // Any openInWebview value other than "0" loads the final URL inside the app's own web
            // view activity. The extras turn off navigation and banner ads.
            Intent intent = new Intent(owner.adView.context, WebviewApps.class);
            intent.putExtra("url", finalUrl);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            owner.adView.context.startActivity(intent);
        }

    }
}
