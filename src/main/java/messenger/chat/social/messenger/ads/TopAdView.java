/*
 * A LinearLayout that shows one in-house icon ad with a title and an icon. The constructor
 * inflates the layout and opens the ad history database used by TopAdCallback. Call setAdSlot and
 * setListener before reload: the request reads adSlot when it is sent, and the callback reads
 * listener only when the result arrives. reload clears the loaded and failed flags and queues an
 * asynchronous Retrofit request whose callback fills the views or hides the view.
 */
package messenger.chat.social.messenger.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import messenger.chat.social.messenger.R;

import messenger.chat.social.messenger.Helper.AdsHistoryDatabase;
import messenger.chat.social.messenger.network.ApiClient;
import messenger.chat.social.messenger.network.NewsApi;

public class TopAdView  extends LinearLayout {
    /**
     * Called when no ad can be shown, so the host can show something else.
     */
    public interface AdFallbackListener {
        public void onFallback();
    }

    Context context;
    ImageView iconView;
    TextView titleView;
    LinearLayout adContainer;
    AdsHistoryDatabase helper;
    /**
     * Only the callback sets loaded and failed to true; both stay false while a request is
     * pending.
     */
    public boolean loaded=false;
    public boolean failed=false;
    /**
     * Stays empty until setAdSlot is called; it is sent as the second query argument.
     */
    private String adSlot="";
    AdFallbackListener listener;


    public TopAdView(Context context) {
        super(context, null);
        initViews(context);
    }



    public String getCurrentCountryCode() {
        SharedPreferences sharedPrefs = context.getSharedPreferences("countryData", Context.MODE_PRIVATE);
        // Returns the stored code in lower case, or "us" when none is stored.
        return sharedPrefs.getString("code", "us").toLowerCase();
    }

    public String getGoogleAdId() {
        SharedPreferences sharedPrefs = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
        // Returns "notfound" when no id has been stored.
        return sharedPrefs.getString("adid", "notfound");
    }

    public void setListener(AdFallbackListener listener){
        this.listener=listener;
    }


    private void loadAds() {
        Log.e("top section ad load", "top section ad load1");
        // Clears any earlier result so the flags describe only the new request.
        loaded = false;
        failed = false;

        // enqueue returns at once; TopAdCallback runs later with the result.
        ApiClient.getClient().create(NewsApi.class)
                .fetchInHouseAds(getCurrentCountryCode(), adSlot)
                .enqueue(new TopAdCallback(this));
    }

    public void reload(){
        loadAds();
    }
    private void initViews(Context context1) {
        context = context1;
        helper = new AdsHistoryDatabase(context);
        // The layout must be inflated before the findViewById calls below can find its children.
        inflate(context,R.layout.top_ad_view, this);
        adContainer=(LinearLayout) findViewById(R.id.ad_layout);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
    }
    public void setAdSlot(String slot){
         adSlot=slot;
    }



}
