/*
 * Compound view for the top-section icon ad. It inflates its layout, keeps the child views,
 * history database, flags and optional failure listener, and requests ads for the current country
 * and placement. setPlacementId stores the placement and sends a request at once, and reload sends
 * another with the same placement. TopSectionAdLoadCallback then shows or hides the view.
 */
package messenger.chat.social.messenger.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import messenger.chat.social.messenger.R;

import java.util.List;

import messenger.chat.social.messenger.Helper.AdsHistoryDatabase;
import messenger.chat.social.messenger.Models2.InHouseAd;
import messenger.chat.social.messenger.network.ApiClient;
import messenger.chat.social.messenger.network.NewsApi;
import retrofit2.Call;

public class TopSectionAdView extends LinearLayout {

  AdFailureListener listener;
  AdsHistoryDatabase tracker;

  public boolean loaded = false;
  public boolean failed = false;
  ImageView icon;
  TextView title;

  LinearLayout container;

  Context context;

  private String placementId = "";

  /**
   * Reads the countryData preferences, defaulting to "us", and lowercases the result for the
   * request.
   */
  public String getCurrentCountryCode(){
    SharedPreferences countryDataPref = context.getSharedPreferences("countryData", Context.MODE_PRIVATE);
    return countryDataPref.getString("code", "us").toLowerCase();
  }

  public String getGoogleAdId() {
    SharedPreferences countryDataPref = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
    return countryDataPref.getString("adid", "notfound");
  }

  public interface AdFailureListener {
    void onAdFailed();
  }

  public void setListener(AdFailureListener listener) {
    this.listener = listener;
  }

  /**
   * Only a Context constructor is defined, so the view is created in code rather than from layout
   * XML.
   */
  public TopSectionAdView(Context context) {
    super(context, null);

    init(context);
  }

  private void fetchAds() {
    Log.e("top section ad load", "top section ad load1");
    // Both flags are cleared before every request, so a caller sees neither set while a load is
    // pending.
    loaded = false;
    failed = false;

    Call<List<InHouseAd>> ads = ApiClient.getClient().create(NewsApi.class).fetchInHouseAds(this.getCurrentCountryCode(), this.placementId);
    ads.enqueue(new TopSectionAdLoadCallback(this));
  }

  public void reload() {
    fetchAds();
  }

  private void init(Context context) {

    this.context = context;
    tracker = new AdsHistoryDatabase(context);

    // The layout must be attached before the child lookups below, which search this view's
    // hierarchy.
    inflate(context, R.layout.top_section_icon_ad_view, this);

    container = (LinearLayout) findViewById(R.id.container);
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
  }

  /**
   * Every call triggers a fetch, so call setListener first if failures must be reported. The
   * stored placement is reused by later reload calls.
   */
  public void setPlacementId(String placementId) {
    this.placementId = placementId;

    //fetch ads
    fetchAds();
  }
}
