/*
 * Shows the news stories passed in the launching intent as a vertical pager that starts on the
 * tapped story, with a native ad in a container and an interstitial shown on some swipes. onCreate
 * reads the posts and the start index, builds the pager, and, unless ads are removed, requests a
 * native ad whose listeners fill or hide nativeAdContainer. It then shows a one-time swipe hint
 * and creates and loads the interstitial. The fields are package-visible because separate listener
 * classes read and write them: the page listener uses storyCount and interstitialAd, and several
 * listeners create adPrefs and analytics when they are null.
 */
package messenger.chat.social.messenger.news;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.R;

public class IndividualNewsActivity extends AppCompatActivity {

    /**
     * Stories received from the intent; the pager adapter and the page listener read this same
     * list.
     */
    ArrayList<Post> posts;
    int startPosition;
    InterstitialAd interstitialAd;
    /**
     * Pages selected so far; PageChangeListener increments it and tries to show the interstitial
     * on each multiple of ten.
     */
    int storyCount = 0;
    Context context;
    /**
     * appPrefs tracks whether the tutorial hint was shown; adPrefs answers whether ads are removed
     * and is created wherever it is found null.
     */
    AppPreferences appPrefs, adPrefs;
    FrameLayout nativeAdContainer;
    AdView adView;
    CoordinatorLayout snackbarParent;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the listener classes can reach a Context through the activity.
        context = this;
        appPrefs = new AppPreferences(context);
        analytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        Bundle extras = getIntent().getExtras();
        // The intent must carry a serializable Post list under "news" and an int under "openedAt".
        // If there are no extras at all, getExtras returns null and this line throws; a missing
        // openedAt reads as 0.
        posts = (ArrayList<Post>) extras.getSerializable("news");
        startPosition = extras.getInt("openedAt");
        // The layout must be set before setupPager and the findViewById calls below, because they
        // look up its views.
        setContentView(R.layout.activity_news_individual);
        setupPager();
        snackbarParent = (CoordinatorLayout)findViewById(R.id.snackbar_news_parent);
        adView = (AdView)findViewById(R.id.adView);
        nativeAdContainer = (FrameLayout)findViewById(R.id.nativeAdContainer);

        // adPrefs starts out null, so it is created before its first use here.
        if(adPrefs==null)
            adPrefs = new AppPreferences(this);

        if(!adPrefs.isAdsRemoved()) {
            Bundle extras4 = new Bundle();
            AppPreferences appPrefs = new AppPreferences(this);
            // When the user has not chosen personalised ads, npa=1 asks AdMob for non-personalised
            // ads only.
            if (!appPrefs.isPreferenceBasedAds())
                extras4.putString("npa", "1");
            // A successful load goes to NativeAdLoadedListener, which fills and shows
            // nativeAdContainer; NativeAdListener2 hides the container on failure and logs clicks.
            AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                    .withAdListener(new NativeAdListener2(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder()
                    .addTestDevice("01944162296369F3FDCE25BF7E4EFC1E")
                    .addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras4).build());
        }
        // The hint is shown only once because the flag is saved right after showing it. Pressing
        // OKAY chains to a second hint about swiping down.
        if(!appPrefs.isNewsTutorialShown()){
            Snackbar snackbar = Snackbar.make(snackbarParent, "Swipe up for next story.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OKAY",new StoryHintClickListener(this));

            snackbar.show();
            appPrefs.setNewsTutorialShown();
        }

        // The interstitial is created whatever the ad setting, but it is loaded below only when
        // ads are not removed. PageChangeListener checks isLoaded before showing, so with no load
        // nothing is ever shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // On each close, this listener requests a fresh ad, so one can be ready for the next tenth
        // swipe.
        interstitialAd.setAdListener(new InterstitialAdListener2(this));

        if(adPrefs==null)
            adPrefs = new AppPreferences(this);

        if(!adPrefs.isAdsRemoved()) {
            Bundle extras3 = new Bundle();
            AppPreferences appPrefs2 = new AppPreferences(this);
            if (!appPrefs2.isPreferenceBasedAds())
                extras3.putString("npa", "1");

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("01944162296369F3FDCE25BF7E4EFC1E")
                    .addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras3)
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }


    /**
     * The adapter and setCurrentItem both receive startPosition, so the pager opens on the tapped
     * story. The page listener is attached afterwards, so that first selection is not counted in
     * storyCount.
     */
    private void setupPager() {
        ViewPager viewPager = findViewById(R.id.news_pager);
        viewPager.setAdapter(new NewsPagerAdapter(this,posts,startPosition));
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }


    /**
     * Binds each asset of a loaded native ad to its view in the inflated layout and registers that
     * view with the ad view. Optional assets hide their views when absent. NativeAdLoadedListener
     * calls this before adding the ad view to the container.
     */
    final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ImageView badge = (ImageView) adView.findViewById(R.id.badge);
        Log.e("nativead","ad body : " + nativeAd.getBody());

        // Locate the view that will hold the icon.
        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon uses GONE, so the icon takes no space in the layout.
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_icon);
        adView.setIconView(imageView);

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);
        }

        RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.ad_rating);
        adView.setStarRatingView(ratingBar);
        // A missing rating uses INVISIBLE rather than GONE, so the rating bar still keeps its
        // space and the layout does not shift.
        if (nativeAd.getStarRating() == null) {

            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        TextView headline = adView.findViewById(R.id.ad_title);
        adView.setHeadlineView(headline);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        TextView descText = adView.findViewById(R.id.ad_body);
        adView.setBodyView(descText);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        Button install_button = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(install_button);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        TextView price = adView.findViewById(R.id.ad_price);
        adView.setPriceView(price);

        // A missing price hides its view entirely; otherwise the price text is shown.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        // The badge appears only when the ad has both a price and a star rating, and is hidden in
        // every other case.
        if (nativeAd.getPrice() != null && nativeAd.getStarRating() != null) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
