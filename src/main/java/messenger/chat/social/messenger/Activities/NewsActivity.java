/*
 * When ads are not removed, onCreate first starts an asynchronous native ad request, then sets up
 * the toolbar and the feed fragment. A loaded ad is inflated, bound by populateNativeAd and put in
 * nativeAdArea in place of any earlier view; a failed load hides that area. The activity registers
 * itself with the fragment through setListener, and the posts come from the Intent's "newsPosts"
 * extra.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.fragments.PostFeedFragment;
import messenger.chat.social.messenger.R;

/**
 * Hosts a PostFeedFragment fed with posts passed in the starting Intent, with an optional native ad
 * above it. onClick and the up arrow both act as back.
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created lazily in onCreate; its isAdsRemoved decides whether any ad request is made.
     */
    AppPreferences adHelper;
    FrameLayout nativeAdArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        // Sets a fixed title for the screen.
        setTitle("Top Stories");
         AdView bannerAd = (AdView) findViewById(R.id.adView);

        nativeAdArea = (FrameLayout)findViewById(R.id.nativeAdArea);

        if (adHelper == null)
            adHelper = new AppPreferences(this);
        if (!adHelper.isAdsRemoved()) {

            Bundle extras = new Bundle();
            AppPreferences adPreferences = new AppPreferences(this);
            // With preference-based ads off, the extra npa=1 asks AdMob for non-personalized ads.
            // The bundle is attached to the request through AdMobAdapter.
            if (!adPreferences.isPreferenceBasedAds())
                extras.putString("npa", "1");

            //NATIVE AD
            AdLoader adLoader = new AdLoader.Builder(NewsActivity.this, "YOUR_NEWS_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            Log.e("nativead", "loaded");

                            // The area is shown only after an ad has loaded; a failure sets it to
                            // GONE.
                            nativeAdArea.setVisibility(View.VISIBLE);
                            // Inflated with no parent; it is added to nativeAdArea after that area
                            // is cleared.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.layout_homepage_nativead, null);
                            populateNativeAd(unifiedNativeAd, adView);
                            // Clearing first leaves a single ad view when a further ad loads.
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
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            // loadAd returns at once, and the listeners above fire later with the result.
            adLoader.loadAd(new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar was just given a toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A fragment is built on every onCreate, but it is added only on first creation. After
        // recreation the fragment manager restores its saved fragment, and the instance made here
        // is never attached.
        PostFeedFragment fragment = new PostFeedFragment();
        fragment.setListener(this);
        // The starting Intent must carry extras with a Serializable list under "newsPosts".
        // Without extras, getExtras() returns null and this line throws.
        fragment.setPosts((ArrayList) getIntent().getExtras().getSerializable("newsPosts"));
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously, so it is in place before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        }
    }

    /**
     * Binds each ad asset to its view in the inflated layout, hiding views for missing optional
     * assets. The ad is registered with the view last.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ImageView mainImage = (ImageView) adView.findViewById(R.id.ad_icon);
        Log.e("nativead", "ad body : " + nativeAd.getBody());
        NativeAd.Image appIcon = nativeAd.getIcon();
        adView.setIconView(mainImage);

        // A missing icon collapses its view with GONE.
        if (appIcon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(appIcon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setStarRatingView((RatingBar) adView.findViewById(R.id.ad_stars));
        // A missing rating uses INVISIBLE, so the rating bar's space stays in the layout.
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
        // No price: the price view is removed with GONE.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        ImageView playAttr = (ImageView) adView.findViewById(R.id.playAttribution);

        // Play attribution shows only when both price and star rating exist. For example, a price
        // with no rating hides it.
        if (nativeAd.getPrice() != null && nativeAd.getStarRating() != null) {
            playAttr.setVisibility(View.VISIBLE);
        } else {
            playAttr.setVisibility(View.GONE);
        }


        // Registered last so the ad SDK sees every asset view already set.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports the up navigation as handled.
        return true;
    }
}
