/*
 * A custom LinearLayout that shows one in-house banner ad from the server. It starts hidden,
 * inflates the ad_banner layout and keeps its image and text views. BannerResponseCallback fills
 * those views when the request returns, installs the click handler and sets the loaded or failed
 * flag, then either makes the view visible or calls onAdFailed. refresh() starts a request keyed
 * by the stored country code and the placement, so setPlacement should run first.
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

public class BannerAdView extends LinearLayout {



  LinearLayout container;
  ImageView image;
  public TextView titleView, descriptionView, ctaView;
  Context context;
  BannerListener listener;
  /**
   * Both flags are reset to false at the start of each fetch; the callback sets loaded once a
   * banner is bound and failed on any error path.
   */
  public boolean loaded = false;
  public boolean failed = false;
  AdsHistoryDatabase adHelper;
  /**
   * Sent as-is with the country code; stays empty until setPlacement is called.
   */
  private String placement = "";

  public BannerAdView(Context context) {
    super(context, null);
    initViews(context);
  }

  public String getCurrentCountryCode() {
    SharedPreferences preferences = context.getSharedPreferences("countryData", Context.MODE_PRIVATE);
    // Falls back to "us" when no country is stored, and the result is lowercased before it goes
    // into the request.
    return preferences.getString("code", "us").toLowerCase();
  }

  public String getGoogleAdId() {
    SharedPreferences preferences = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
    return preferences.getString("adid", "notfound");
  }

  public void setListener(BannerListener listener) {
    this.listener = listener;
  }

  private void fetchAds() {
    loaded = false;
    failed = false;
    ApiClient.getClient().create(NewsApi.class).fetchInHouseAds(getCurrentCountryCode(), this.placement)
        .enqueue(new BannerResponseCallback(this));
  }

  public void refresh() {
    fetchAds();
  }

  private void initViews(Context context) {
    this.context = context;
    adHelper = new AdsHistoryDatabase(this.context);
    // Kept hidden until a banner has been bound, so an empty layout is never shown.
    this.setVisibility(View.GONE);
    inflate(context, R.layout.ad_banner, this);
    container = (LinearLayout) findViewById(R.id.banner);
    image = (ImageView) findViewById(R.id.banner_image);
    titleView = (TextView) findViewById(R.id.banner_title);
    descriptionView = (TextView) findViewById(R.id.banner_text);
    ctaView = (TextView) findViewById(R.id.banner_cta);
  }

  public interface BannerListener {
    public void onAdFailed();
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

}
