/*
 * Shows a three-column grid of app entries built from the parallel arrays in AppConstants, with a
 * native ad above it unless AppPreferences reports ads as removed. onCreate starts the native ad
 * request first and then sets up the toolbar and the grid, so the ad arrives asynchronously after
 * the grid is filled. A loaded ad is bound by populateNativeAd and replaces whatever sits in
 * nativeAdArea. currentNativeAd tracks the single ad on screen, so it can be destroyed when a
 * newer one arrives and again in onDestroy. Ad clicks are logged to Firebase Analytics, and
 * onClick and the up arrow both act as back.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Models.AppItem;
import messenger.chat.social.messenger.adapter.SocialAppAdapter;
import messenger.chat.social.messenger.R;

public class FreeApps extends AppCompatActivity implements View.OnClickListener {


    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    SocialAppAdapter adapter;
    ArrayList<AppItem> items;
    AppPreferences adHelper;
    FrameLayout nativeAdArea;
    FirebaseAnalytics analytics;
    /**
     * Holds the ad now shown, or null. Each load listener call and onDestroy read this field to
     * release the previous ad.
     */
    UnifiedNativeAd currentNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_apps);
        analytics = FirebaseAnalytics.getInstance(this);

        AdView bannerAd = (AdView) findViewById(R.id.adViewSocial);

        nativeAdArea = (FrameLayout)findViewById(R.id.nativeAdArea);

        if (adHelper == null)
            adHelper = new AppPreferences(this);
        if (!adHelper.isAdsRemoved()) {

            Bundle extras = new Bundle();
            AppPreferences adPreferences = new AppPreferences(this);
            // With preference-based ads off, the AdMob extra npa=1 asks for non-personalized ads.
            // The bundle is attached to the request through AdMobAdapter when loadAd is called.
            if (!adPreferences.isPreferenceBasedAds())
                extras.putString("npa", "1");

            //NATIVE AD
            AdLoader adLoader = new AdLoader.Builder(FreeApps.this, "YOUR_FREE_APPS_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            Log.e("nativead", "loaded");

                            // The area becomes visible only once an ad has loaded. A load failure
                            // sets it to GONE instead.
                            nativeAdArea.setVisibility(View.VISIBLE);
                            // Inflated with no parent because nativeAdArea adds it further down,
                            // after its old children are cleared.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.layout_homepage_nativead, null);
                            // The old ad is destroyed before its reference is overwritten; after
                            // that only onDestroy can still reach the new one.
                            if (currentNativeAd != null)
                                currentNativeAd.destroy();
                            currentNativeAd = unifiedNativeAd;
                            populateNativeAd(unifiedNativeAd, adView);
                            // Clearing first keeps exactly one ad view in the area when a second
                            // ad loads.
                            nativeAdArea.removeAllViews();
                            nativeAdArea.addView(adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            Log.e("nativead", "failedtoload" + errorCode);
                            nativeAdArea.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdClicked() {
                            // analytics is normally set in onCreate; the null check re-fetches it
                            // before use.
                            if (analytics == null)
                                analytics = FirebaseAnalytics.getInstance(FreeApps.this);
                            Bundle swipeBundle = new Bundle();
                            swipeBundle.putString("type", "native");
                            swipeBundle.putString("ad_unit_name", "all_social_activity_native_banner");
                            // Each click sends "clicked_ad" with a fixed type and ad unit name, so
                            // these events can be told apart from other screens.
                            analytics.logEvent("clicked_ad", swipeBundle);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            // The request is asynchronous; the listeners above run later and only touch
            // nativeAdArea, which is already assigned.
            adLoader.loadAd(new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        // Keeps the grid out of nested scrolling with any scrolling parent in the layout.
        recyclerView.setNestedScrollingEnabled(false);

        // The column count here and the 3 passed to SocialAppAdapter are set separately; change both
        // together.
        layoutManager = new GridLayoutManager(FreeApps.this, 3);
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        // The adapter keeps the items list it is given. Filling that same list later and calling
        // notifyDataSetChanged is what puts the apps on screen.
        adapter = new SocialAppAdapter(FreeApps.this, items, 3);


        recyclerView.setAdapter(adapter);

        // titles, urls and icons are read at the same index j, bounded only by titles.length. urls
        // and icons must be at least as long, or this throws ArrayIndexOutOfBoundsException.
        for (int j = 0; j < AppConstants.titles.length; j++) {
            items.add(new AppItem(AppConstants.titles[j], AppConstants.urls[j], AppConstants.icons[j]));
        }
        // Needed because the list changed after setAdapter; without it the grid stays empty.
        adapter.notifyDataSetChanged();
    }


    /**
     * Binds each ad asset to its view in the inflated layout, hides the views for missing optional
     * assets, then registers the ad with the view.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ImageView mainImage = (ImageView) adView.findViewById(R.id.ad_icon);
        Log.e("nativead", "ad body : " + nativeAd.getBody());
        NativeAd.Image appIcon = nativeAd.getIcon();
        adView.setIconView(mainImage);

        // A missing icon removes its view with GONE. A missing star rating below uses INVISIBLE,
        // which keeps its space in the layout.
        if (appIcon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(appIcon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setStarRatingView((RatingBar) adView.findViewById(R.id.ad_stars));
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setHeadlineView((TextView) adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.setBodyView((TextView) adView.findViewById(R.id.ad_body));
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        adView.setCallToActionView((Button) adView.findViewById(R.id.ad_call_to_action));
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setPriceView((TextView) adView.findViewById(R.id.ad_price));
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        ImageView playAttr = (ImageView) adView.findViewById(R.id.playAttribution);

        // The Play attribution image is shown only when the ad has both a price and a star rating.
        // For example, a rating of 4.5 with no price hides it.
        if (nativeAd.getPrice() != null && nativeAd.getStarRating() != null) {
            playAttr.setVisibility(View.VISIBLE);
        } else {
            playAttr.setVisibility(View.GONE);
        }


        // Called last, after every asset view has been set, so the ad SDK sees the complete view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad still on screen and clears the field so it cannot be destroyed twice.
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
            currentNativeAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up navigation as handled after going back.
        onBackPressed();
        return true;
    }
}
