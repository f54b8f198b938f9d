package messenger.chat.social.messenger.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.t;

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

    /**
     * Notifies the listener first, then records the click and opens ad.link.
     */
    @Override
    public void onClick(View v) {
        // Runs without a null check, so a SplashListener must be set before the ad can be clicked.
        parent.splashView.listener.onAdClicked();
        try {
            HashMap<String, Object> eventDetails = new HashMap<>();
            eventDetails.put("name", ad.name);
            // Recorded as "BannerAdSplash" to keep splash clicks apart from plain banner clicks in
            // the history.
            parent.splashView.adHelper.recordClick(ad.name, ad.id, "BannerAdSplash");
            mb.a(parent.splashView.context).a("Native Banner Ad Clicked", eventDetails);
        } catch (Exception ignored) {}

        if (e.a.a.a.f_2.h()) {
            com.crashlytics.android.a.b_2 answers = com.crashlytics.android.a.b_2.q();
            com.crashlytics.android.a.d_2<t> event = new t("Native Banner Ad Clicked");
            event.a("name", ad.name);
            answers.a((t) event);
        }

        String url = ad.link;
        if (url.contains("vcommission")) {
            // Added after "&", so the link must already have a query string. The value is
            // "notfound" when no id is stored.
            url += "&google_aid=" + parent.splashView.getGoogleAdId();
        }
        if (ad.openInWebview.equals("0")) {
            try {
                // Both http and https store links become market links so the store app handles
                // them.
                url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                url = url.replace("http://play.google.com/store/apps/details?id=", "market://details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.splashView.context.startActivity(uriIntent);
            } catch (Exception e) {
                // If the market link fails to start, it is reopened in its https form.
                url = url.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.splashView.context.startActivity(uriIntent);
            }
        } else {
            // Opens in-app when openInWebview is anything other than "0".
            Intent intent = new Intent(parent.splashView.context, WebviewApps.class);
            intent.putExtra("url",url);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            parent.splashView.context.startActivity(intent);
        }

    }
}
