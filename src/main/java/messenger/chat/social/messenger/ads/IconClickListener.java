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

class IconClickListener implements View.OnClickListener {

    final IconAdLoadCallback parent;
    final InHouseAd ad;

    IconClickListener(IconAdLoadCallback parent, InHouseAd ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        // Errors from the history write or CleverTap are ignored, so tracking can never block the
        // navigation below.
        try {
            parent.adView.tracker.recordClick(ad.name, ad.id, "IconAd");
            HashMap<String, Object> eventDetails = new HashMap<>();
            eventDetails.put("name", ad.name);
            CleverTapAPI.getDefaultInstance(parent.adView.context).pushEvent("Native Icon Ad Clicked", eventDetails);
        } catch (Exception ignored) {}

        if (Fabric.isInitialized()) {
            Answers answers = Answers.getInstance();
            AnswersEvent<CustomEvent> event = new CustomEvent("Native Icon Ad Clicked");
            event.putCustomAttribute("name", ad.name);
            answers.logCustom((CustomEvent) event);
        }

        String url = ad.link;
        // Links containing "vcommission" get the advertising id stored on the ad view appended as
        // a further query parameter.
        if (url.contains("vcommission")) {
            url += "&google_aid=" + parent.adView.getGoogleAdId();
        }
        // Only "0" opens the link outside the app; any other value uses WebviewApps.
        if (ad.openInWebview.equals("0")) {
            try {
                url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                url = url.replace("http://play.google.com/store/apps/details?id=", "market://details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.adView.context.startActivity(uriIntent);
            } catch (Exception e) {
                url = url.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(url));
                parent.adView.context.startActivity(uriIntent);
            }
        } else {
            Intent intent = new Intent(parent.adView.context, WebviewApps.class);
            intent.putExtra("url",url);
            intent.putExtra("hideNavigation", true);
            intent.putExtra("isNews", false);
            intent.putExtra("bannerAdEnabled", false);
            parent.adView.context.startActivity(intent);
        }

    }
}
