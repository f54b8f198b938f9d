package messenger.chat.social.messenger.ads;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Models2.InHouseAd;

class BannerClickListener implements View.OnClickListener {

    final BannerResponseCallback parent;
    final InHouseAd ad;

    BannerClickListener(BannerResponseCallback parent, InHouseAd ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed, so a failed history write or CleverTap call never stops
        // the link from opening.
        try {
            parent.bannerView.adHelper.recordClick(ad.name, ad.id, "BannerAd");
            HashMap<String, Object> eventDetails = new HashMap<>();
            eventDetails.put("name", ad.name);
            CleverTapAPI.getDefaultInstance(parent.bannerView.context).pushEvent("Native Banner Ad Clicked", eventDetails);
        } catch (Exception ignored) {
        }

        if (Fabric.isInitialized()) {
            Answers answers = Answers.getInstance();
            AnswersEvent<CustomEvent> event = new CustomEvent("Native Banner Ad Clicked");
            event.putCustomAttribute("name", ad.name);
            answers.logCustom((CustomEvent) event);
        }

        String url = ad.link;
        // Links containing "vcommission" get the stored advertising id appended after "&", so it
        // joins the link's existing query; "notfound" is sent when no id is stored.
        if (url.contains("vcommission")) {
            url += "&google_aid=" + parent.bannerView.getGoogleAdId();
        }
        // Only the exact string "0" takes the external-intent path; any other value opens
        // WebviewApps.
        if (ad.openInWebview.equals("0")) {
            try {
                url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                url = url.replace("http://play.google.com/store/apps/details?id=", "market://details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.bannerView.context.startActivity(uriIntent);
            } catch (Exception e) {
                url = url.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.bannerView.context.startActivity(uriIntent);
            }
        } else {
            Intent intent = new Intent(parent.bannerView.context, WebviewApps.class);
            intent.putExtra("url",url);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            parent.bannerView.context.startActivity(intent);
        }

    }
}
