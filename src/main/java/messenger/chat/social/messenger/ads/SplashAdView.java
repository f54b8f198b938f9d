/*
 * A custom LinearLayout for an in-house banner shown on the splash screen. It starts hidden and
 * inflates the ad_splash layout, looking up the same view ids as the banner layout.
 * SplashResponseCallback fills those views, sets loaded or failed, and shows or hides the view.
 * Unlike BannerAdView, setting the placement is what starts the request, and its listener also
 * hears about clicks.
 */
package messenger.chat.social.messenger.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import messenger.chat.social.messenger.Helper.AdsHistoryDatabase;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.network.ApiClient;
import messenger.chat.social.messenger.network.NewsApi;

public class SplashAdView extends LinearLayout {



  LinearLayout container;
  ImageView image;
  public TextView titleView, descriptionView, ctaView;
  Context context;
  SplashListener listener;
  public boolean loaded = false;
  public boolean failed = false;
  AdsHistoryDatabase adHelper;
  /**
   * Sent with the country code; setPlacement is the only place a request begins.
   */
  private String placement = "";


  public SplashAdView(Context context) {
    super(context, null);
    initViews(context);
  }

  public String getCurrentCountryCode() {
    SharedPreferences preferences = context.getSharedPreferences("countryData", Context.MODE_PRIVATE);
    return preferences.getString("code", "us").toLowerCase();
  }

  public String getGoogleAdId() {
    SharedPreferences preferences = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
    return preferences.getString("adid", "notfound");
  }

  public void setListener(SplashListener listener) {
    this.listener = listener;
  }

  private void initViews(Context context) {
    this.context = context;
    adHelper = new AdsHistoryDatabase(this.context);
    // Kept hidden until the callback binds an ad.
    this.setVisibility(View.GONE);
    inflate(context, R.layout.ad_splash, this);

    container = (LinearLayout) findViewById(R.id.banner);
    image = (ImageView) findViewById(R.id.banner_image);

    titleView = (TextView) findViewById(R.id.banner_title);
    descriptionView = (TextView) findViewById(R.id.banner_text);
    ctaView = (TextView) findViewById(R.id.banner_cta);
  }

  public interface SplashListener {
    public void onAdFailed();
    public void onAdClicked();
  }

  public void setPlacement(String placement)
  {
    this.placement = placement;

    // Each call starts a new request, but loaded and failed are never reset, so failed stays true
    // after a failed fetch even if a later one succeeds.
    fetchAds();
  }

  private void fetchAds() {
    ApiClient.getClient().create(NewsApi.class).fetchInHouseAds(getCurrentCountryCode(), this.placement)
        .enqueue(new SplashResponseCallback(this));
  }

}
