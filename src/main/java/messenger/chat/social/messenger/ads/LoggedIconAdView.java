/*
 * Compound view for an icon ad that starts loading as soon as a placement id is set.
 * setPlacementId stores the id and issues the request, and LoggedIconAdLoadCallback later shows or
 * hides the view and sets loaded or failed. The view carries the history database, child views and
 * optional failure listener, which the callback and click listener read directly.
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

public class LoggedIconAdView extends LinearLayout {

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
   * Reads the countryData preferences, defaults to "us", and lowercases the result for the
   * request.
   */
  public String getCurrentCountryCode(){
    SharedPreferences countryDataPref = context.getSharedPreferences("countryData", Context.MODE_PRIVATE);
    return countryDataPref.getString("code", "us").toLowerCase();
  }

  /**
   * Returns the stored ad ID, or the literal "notfound" when none is saved. Click listeners append
   * this value to marked links.
   */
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
   * Only a Context constructor exists, so the view is created in code rather than from layout XML.
   */
  public LoggedIconAdView(Context context) {
    super(context, null);

    init(context);
  }

  private void init(Context context) {

    this.context = context;
    tracker = new AdsHistoryDatabase(context);

    // Inflation must come before the findViewById lookups below, which search the newly attached
    // layout.
    inflate(context, R.layout.logged_icon_ad_view, this);

    container = (LinearLayout) findViewById(R.id.container);
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
  }

  /**
   * Each call sends a new request, so setting the placement twice loads twice. Set the listener
   * first so it is in place when the callback runs.
   */
  public void setPlacementId(String placementId) {
    this.placementId = placementId;

    //fetch ads here
    fetchAds();
  }

  private void fetchAds() {

    Log.e("calldorado ad", "fetch start");

    // Flags are not cleared before this request. loaded or failed is only set when the callback
    // finishes.
    Call<List<InHouseAd>> ads = ApiClient.getClient().create(NewsApi.class).fetchInHouseAds(this.getCurrentCountryCode(), this.placementId);
    ads.enqueue(new LoggedIconAdLoadCallback(this));
  }
}
