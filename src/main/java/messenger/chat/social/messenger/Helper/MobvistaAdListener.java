/*
 * Receives the Mobvista SDK callbacks for one native ad slot and drives that slot's views. On a
 * successful load it shows the first campaign's name and starts an AdImageTask for its icon. It
 * also shows the card, registers the icon, name and button as click targets, and asks AdHelper to
 * preload more ads. On an error it hides the card and the button. A click is reported to
 * CleverTap, and to Answers when Fabric is initialized, before a toast is shown. AdImageTask fills
 * in the icon, badge and button through this object's fields.
 */
package messenger.chat.social.messenger.Helper;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;

final class MobvistaAdListener implements NativeListener.NativeAdListener {
     /**
      * badgeText, ctaButton and cardView are checked for null before use; iconView, appNameView
      * and nativeHandler must be non-null.
      */
     final ImageView iconView;
     final TextView badgeText;
     final Button ctaButton;
     final CardView cardView;
     final TextView appNameView;
     final MvNativeHandler nativeHandler;
     final Context context;

    MobvistaAdListener(ImageView iconView, TextView badgeText, Button ctaButton, CardView cardView, TextView appNameView, MvNativeHandler mNativeHandle, Context context) {
        this.iconView = iconView;
        this.badgeText = badgeText;
        this.ctaButton = ctaButton;
        this.cardView = cardView;
        this.appNameView = appNameView;
        this.nativeHandler = mNativeHandle;
        this.context=context;
    }

    @Override
    public void onLoggingImpression(int adsourceType) {

    }

    @Override
    public void onAdLoadError(String message) {
        // INVISIBLE keeps the slot's space reserved, so the surrounding layout does not shift.
        if (ctaButton != null) ctaButton.setVisibility(View.INVISIBLE);
        if (cardView != null) cardView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int template) {
        // Only the first campaign is shown; a null or empty list leaves the views as they were.
        if (campaigns != null && campaigns.size() != 0)
        {
            if (campaigns.size() > 0) {
                AdImageTask mTask = new AdImageTask(this, campaigns.get(0).getIconUrl());
                mTask.execute();
                // The card appears before the icon has downloaded; the button becomes visible only
                // once AdImageTask has a drawable.
                if (cardView != null) cardView.setVisibility(View.VISIBLE);
                List<View> clickableViews = new ArrayList<>();
                appNameView.setText(campaigns.get(0).getAppName());
                clickableViews.add(iconView);
                clickableViews.add(appNameView);
                if (ctaButton != null) clickableViews.add(ctaButton);
                // Lets the SDK handle taps on any of the listed views for this campaign.
                nativeHandler.registerView(iconView, clickableViews, campaigns.get(0));
               AdHelper.preloadNativeAds();
            }
        }

    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {

    }

    @Override
    public void onAdClick(Campaign campaign) {
        // Any exception from the analytics call is swallowed, so the toast still shows.
        try {
            CleverTapAPI.getDefaultInstance(context).pushEvent("Mobvista Native Ad Clicked");
        } catch (Exception exc) {
        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Mobvista Native Ad Clicked"));
        }
        Toast.makeText(context,"Redirecting to Play Store",Toast.LENGTH_SHORT).show();
    }
}
