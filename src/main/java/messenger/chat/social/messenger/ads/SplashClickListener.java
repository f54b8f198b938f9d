/*
 * Handles a tap on the splash banner. It first tells the view's SplashListener, then records the
 * click in AdsHistoryDatabase under the "BannerAdSplash" source and pushes CleverTap and Answers
 * events before opening the ad's link. CleverTap and Answers receive the same "Native Banner Ad
 * Clicked" name as BannerClickListener, so only the history source tells the two apart. The link
 * opens through an ACTION_VIEW intent or in WebviewApps; the ad's openInWebview value chooses
 * between them.
 */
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

class SplashClickListener implements View.OnClickListener {

    final SplashResponseCallback parent;
    final InHouseAd ad;

    SplashClickListener(SplashResponseCallback parent, InHouseAd ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // Called without a null check and before any tracking, so a listener must be set on
        // SplashAdView before the ad can be tapped.
        parent.splashView.listener.onAdClicked();
        // Failures in the history write or CleverTap call are ignored so the link still opens.
        try {
            HashMap<String, Object> eventDetails = new HashMap<>();
            eventDetails.put("name", ad.name);
            parent.splashView.adHelper.recordClick(ad.name, ad.id, "BannerAdSplash");
            CleverTapAPI.getDefaultInstance(parent.splashView.context).pushEvent("Native Banner Ad Clicked", eventDetails);
        } catch (Exception ignored) {}

        if (Fabric.isInitialized()) {
            Answers answers = Answers.getInstance();
            AnswersEvent<CustomEvent> event = new CustomEvent("Native Banner Ad Clicked");
            event.putCustomAttribute("name", ad.name);
            answers.logCustom((CustomEvent) event);
        }

        String url = ad.link;
        // The stored advertising id is appended with "&" for vcommission links; "notfound" is sent
        // if no id is stored.
        if (url.contains("vcommission")) {
            url += "&google_aid=" + parent.splashView.getGoogleAdId();
        }
        if (ad.openInWebview.equals("0")) {
            try {
                url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                url = url.replace("http://play.google.com/store/apps/details?id=", "market://details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.splashView.context.startActivity(uriIntent);
            } catch (Exception e) {
                url = url.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.splashView.context.startActivity(uriIntent);
            }
        } else {
            Intent intent = new Intent(parent.splashView.context, WebviewApps.class);
            intent.putExtra("url",url);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            parent.splashView.context.startActivity(intent);
        }

    }
}
