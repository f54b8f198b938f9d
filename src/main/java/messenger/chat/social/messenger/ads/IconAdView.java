/*
 * Compound view that shows one in-house icon ad and holds the child views, history database and
 * flags that its load callback fills in. It requests ads for the stored country code and
 * placement. Callers set the placement with setPlacementId, then call reload, which is the only
 * way a request is sent. The callback later shows or hides the view and may notify the failure
 * listener.
 */
package messenger.chat.social.messenger.ads;

import android.content.Context;
import android.content.SharedPreferences;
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

public class IconAdView extends LinearLayout {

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
   * The country code comes from the countryData preferences, defaults to "us", and is lowercased
   * before being sent with the request.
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
   * Only a Context constructor is defined, so the view is built in code rather than inflated from
   * layout XML.
   */
  public IconAdView(Context context) {
    super(context, null);

    init(context);
  }

  private void fetchAds() {
    // Both flags are cleared before each request, so callers can tell a pending load from a
    // finished one.
    loaded = false;
    failed = false;

    Call<List<InHouseAd>> ads = ApiClient.getClient().create(NewsApi.class).fetchInHouseAds(this.getCurrentCountryCode(), this.placementId);
    ads.enqueue(new IconAdLoadCallback(this));
  }

  public void reload() {
    fetchAds();
  }

  private void init(Context context) {

    this.context = context;
    tracker = new AdsHistoryDatabase(context);

    // The layout must be inflated into this view before the findViewById lookups; otherwise those
    // lookups return null.
    inflate(context, R.layout.icon_ad_view, this);

    container = (LinearLayout) findViewById(R.id.container);
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
  }

  /**
   * This only stores the id; nothing is requested until reload is called.
   */
  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }
}
