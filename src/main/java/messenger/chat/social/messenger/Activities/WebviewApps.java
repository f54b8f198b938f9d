/*
 * Shows the web page named by the launching intent's url and name extras in a WebView, together
 * with a toolbar, a list of app entries, banner and interstitial ads, and file upload results.
 * onCreate reads the extras, chooses the banner view and interstitial listener by whether the
 * screen was opened from a notification, loads ads unless AppPreferences says they are removed,
 * and wires the toolbar, WebView and swipe listeners. In-page navigation goes through
 * AppWebViewClient, which hands non-http links and links containing googleads to other apps and
 * shows a retry dialog when offline. Back steps through the page history first and shows the
 * interstitial only when leaving.
 */
package messenger.chat.social.messenger.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Helper.AppUtils;
import messenger.chat.social.messenger.Models.AppItem;
import messenger.chat.social.messenger.adapter.SocialAppAdapter;

public class WebviewApps extends AppCompatActivity {

    FirebaseAnalytics analytics;

    static final String TAG = WebviewApps.class.getSimpleName();
    WebView webView;
    ProgressBar loadingBar;
    /**
     * Pending file chooser callback on API 21 and above; onActivityResult answers it once, with
     * the picked or captured file or with null, and then clears it.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Camera capture path, used as the result when the chooser returns OK without a data intent.
     */
    String cameraFilePath;
    /**
     * Request code matched in onRequestPermissionsResult; it is not one of the codes
     * onActivityResult checks, which are 1 and 2.
     */
    int fileChooserRequestCode = 23;
    /**
     * Single-URI upload callback used on API 19 and below, answered under request code 2.
     */
    private ValueCallback<Uri> uploadMessage;
    RecyclerView recyclerView;
    SocialAppAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<AppItem> items;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Camera capture URI returned on API 19 and below when the result carries no data intent.
     */
    private Uri cameraUri = null;
    FrameLayout adContainer;
    ImageView collapseButton,menuButton;
    /**
     * Set from the isNews extra; it hides the toolbar and the progress bar and changes how Back
     * behaves.
     */
    boolean isNewsPage = false;
    boolean hideToolbar = false;
    /**
     * Comes from the bannerAdEnabled extra, default true, and is only consulted when the screen
     * was not opened from a notification.
     */
    boolean bannerAdEnabled=true;
    boolean adRequested = false;
    AdView bannerAdView;
    private InterstitialAd interstitialAd;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Created lazily before each ad decision; its isAdsRemoved result gates every banner load, the
     * interstitial load and the interstitial show.
     */
    AppPreferences adManager;

    /**
     * Builds the device label for the user agent. Manufacturer acme with model X1 gives Acme X1. A
     * model that already starts with the manufacturer, compared case-sensitively, is capitalized
     * and used alone, so acme one gives Acme One instead of repeating the name.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of the string and the first letter after each whitespace, even
     * when digits come before that letter, and leaves every other character as it is. For example,
     * a 2x becomes A 2X. A null or empty string is returned unchanged.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // The continue skips the append below, so the letter is added only once, in upper
            // case.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    /**
     * Creates an empty JPEG in the public Pictures directory, named with img_ and the local time
     * to the second. createTempFile adds a random part, so two calls in the same second still get
     * different files. It throws IOException if the directory cannot be written.
     */
    final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * Passes the file chooser result back to the page. On API 21 and above only request code 1
     * with a pending callback is handled. An OK result gives the data URI, or the camera path when
     * there is no data intent; any other result gives null, which the WebView treats as a
     * cancelled pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    if (cameraFilePath != null) {
                        results = new Uri[]{Uri.parse(cameraFilePath)};
                    }
                } else {
                    String dataString = data.getDataString();

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback is answered even with null and then cleared, so a later result cannot
            // reach a stale chooser.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (Build.VERSION.SDK_INT <= 19) {
            if (requestCode == 2 && uploadMessage != null) {
                if (requestCode != 2 || uploadMessage == null) {
                    return;
                }
                Uri result = null;
                if (resultCode == RESULT_OK) {
                    try {
                        if (data == null) {
                            result = cameraUri;
                        } else {
                            result = data.getData();
                        }
                    } catch (Exception e) {
                        // If reading the result throws, a toast shows the error and the callback
                        // then receives null.
                        Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Slides a view in from one parent width to the right until it reaches its place, over 300 ms
     * and speeding up as it goes.
     */
    final Animation slideInAnimation() {
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inAnimation.setDuration(300);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        return inAnimation;
    }

    /**
     * The reverse of the slide-in: the view moves out one parent width to the right, more slowly,
     * over 500 ms.
     */
    final Animation slideOutAnimation() {
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        outAnimation.setDuration(500);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        return outAnimation;
    }

    /**
     * Hides the ad panel only while the toggle button is visible, so nothing happens after the
     * hideNavigation extra has hidden it; the panel is set GONE before the slide-out starts.
     */
    public void collapseAdPanel()
    {
        if(collapseButton.getVisibility()==View.VISIBLE) {
            collapseButton.setImageResource(R.drawable.collapse);
            adContainer.setVisibility(View.GONE);
            adContainer.startAnimation(slideOutAnimation());
        }
    }

    /**
     * Back walks the WebView history first. Only when there is no history left does it show the
     * interstitial, if one has loaded, and close the screen.
     */
    @Override
    public void onBackPressed() {
        if(isNewsPage)
        {
            // On a news page, a URL containing this marker closes the screen at once instead of
            // stepping back through the page history.
            if(webView.getUrl().contains("startmagazine")) {
                showInterstitialAd();
                super.onBackPressed();
            }
            else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showInterstitialAd();
                super.onBackPressed();
                // The WebView is destroyed after the activity has started finishing and must not
                // be used after this call.
                webView.destroy();
            }
        }
        else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showInterstitialAd();
                super.onBackPressed();
                webView.destroy();
            }
        }
    }

    /**
     * The order of steps matters: views are bound and the intent is read before the ad and WebView
     * setup that use them, and the final loadUrl comes after the WebViewClient and settings are in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Fetches remote config with a one-second cache expiry, and the listener is tied to this
        // activity's lifecycle. The result arrives asynchronously, so the read just below sees
        // defaults or earlier activated values, not the result of this fetch.
        remoteConfig.fetch(1).addOnCompleteListener(this, new WebviewSignInListener(this));
        String openSocialAd = remoteConfig.getString("notification_banner_ad_on_off");
        webView = (WebView) findViewById(R.id.webview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        collapseButton = (ImageView) toolbar.findViewById(R.id.ad_expand);
        menuButton = toolbar.findViewById(R.id.social_menu);
        adContainer = (FrameLayout)findViewById(R.id.adcontainer);

        Intent intent = getIntent();
        // The url extra must be present, because it is used below without a null check.
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        boolean fromNotification = intent.getBooleanExtra("notification",false);
        if(url.contains("vcommission"))
        {
            // The advertising id may not be looked up on the main thread: this page loads once it is known.
            String affiliateUrl = url;
            new Thread(() -> {
                String adId = getAdvertisingId();
                // The load is posted back with runOnUiThread because WebView calls must run on the
                // main thread; when the id is unavailable, an empty value is appended.
                runOnUiThread(() -> webView.loadUrl(affiliateUrl + "&google_aid=" + adId));
            }).start();
        }

        // Presents a mobile browser user agent built from the OS release and getDeviceName, such
        // as Android 10 with device Acme X1.
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.RELEASE + "; " + getDeviceName() + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.78 Mobile Safari/537.36");
        if(intent.getBooleanExtra("hideNavigation",false))
        {
            collapseButton.setVisibility(View.GONE);
        }
        isNewsPage = intent.getBooleanExtra("isNews",false);
        hideToolbar = intent.getBooleanExtra("hideToolbar",false);
        bannerAdEnabled = intent.getBooleanExtra("bannerAdEnabled",true);
        // Opening from a notification switches to a separate banner view and, further down, to a
        // separate interstitial unit and listener.
        if(fromNotification)
        {
            bannerAdView= (AdView)findViewById(R.id.notification_ad_view);
        }
        else{
            bannerAdView= (AdView)findViewById(R.id.ad_view);
        }

        if(isNewsPage || hideToolbar)
        {
            toolbar.setVisibility(View.GONE);
        }

        // Normal launches show the banner when the bannerAdEnabled extra allows it; notification
        // launches instead require the notification_banner_ad_on_off remote value to equal on
        // exactly, with case counted.
        if(fromNotification==false)
        {
            if(bannerAdEnabled) {
                if (adManager == null) {
                    adManager = new AppPreferences(this);
                }
                if (!adManager.isAdsRemoved()) {
                    Bundle extras = new Bundle();
                    // Without consent to preference-based ads, the request is marked
                    // non-personalized through the npa extra.
                    if (!new AppPreferences(this).isPreferenceBasedAds()) {
                        extras.putString("npa", "1");
                    }
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("01944162296369F3FDCE25BF7E4EFC1E").addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    bannerAdView.setAdListener(new WebviewBannerAdListener(this));
                    bannerAdView.loadAd(adRequest);
                }
            }
            else {
                bannerAdView.setVisibility(View.GONE);
            }
        }
        else{
            if(openSocialAd.equals("on")) {
                if (adManager == null) {
                    adManager = new AppPreferences(this);
                }
                if (!adManager.isAdsRemoved()) {
                    Bundle extras = new Bundle();
                    if (!new AppPreferences(this).isPreferenceBasedAds()) {
                        extras.putString("npa", "1");
                    }
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("01944162296369F3FDCE25BF7E4EFC1E").addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    bannerAdView.setAdListener(new WebviewAdListener(this));
                    bannerAdView.loadAd(adRequest);
                }
            }
            else{
                bannerAdView.setVisibility(View.GONE);
            }
        }

        // The interstitial object is created on every launch, so showInterstitialAd can call
        // isLoaded even when no ad was requested.
        interstitialAd = new InterstitialAd(this);
        if(fromNotification)
        {
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new NotificationInterstitialListener(this));

        }
        else {
            interstitialAd.setAdUnitId(getResources().getString(R.string.int_ad_struct));
            interstitialAd.setAdListener(new WebviewInterstitialAdListener(this));
        }
        if (adManager == null) {
            adManager = new AppPreferences(this);
        }
        if(!adManager.isAdsRemoved()) {
            Bundle extras = new Bundle();
            if (!new AppPreferences(this).isPreferenceBasedAds()) {
                extras.putString("npa", "1");
           }
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("01944162296369F3FDCE25BF7E4EFC1E").addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            interstitialAd.loadAd(adRequest);
        }
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
         recyclerView.setHasFixedSize(true);
         items=new ArrayList<AppItem>();
         layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
         recyclerView.setLayoutManager(layoutManager);
         adapter=new SocialAppAdapter(this,items,2);
         recyclerView.setAdapter(adapter);
         // Fills the app list from three parallel arrays in AppConstants indexed together, so
         // appUrls and appIcons must be at least as long as appNames.
         for(int i=0;i<AppConstants.appNames.length;i++)
         {
             items.add(new AppItem(AppConstants.appNames[i],AppConstants.appUrls[i],AppConstants.appIcons[i]));
             adapter.notifyDataSetChanged();
            }
         collapseButton.setOnClickListener(new WebviewToggleListener(this));
        webView.setOnTouchListener(new WebviewTouchListener(this));
        toolbar.setOnTouchListener(new WebviewTouchListener2(this));
        menuButton.setOnClickListener(new WebviewCloseListener(this));
        loadingBar= (ProgressBar) findViewById(R.id.progressBar);
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setMax(100);
        // The bar starts partly filled, at 24 of 100, before the page reports any progress.
        loadingBar.setProgress(24);
        // News pages hide the bar from the start.
        if(isNewsPage)
        {
            loadingBar.setVisibility(View.GONE);
        }
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient());
        // Pages are fetched from the network instead of the cache, and file access from page
        // content is turned off.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setLoadWithOverviewMode(true);
        // URLs with the marker were handed to the background advertising id lookup above, which
        // loads them itself with the id added.
        if(!url.contains("vcommission")) webView.loadUrl(url);
        TextView titleText=(TextView)toolbar.findViewById(R.id.app_name);
        titleText.setText(name);
        // The action bar title is cleared so that only the custom app_name text view shows the
        // name extra.
        getSupportActionBar().setTitle((CharSequence)null);
        webView.setWebChromeClient(new WebChromeListener(this));
        webView.requestFocus();
        swipeRefresh.setOnRefreshListener(new WebviewRefreshListener(this));
        webView.setDownloadListener(new WebviewDownloadListener(this));
    }

    /**
     * Blocks while it queries the advertising id, which is why onCreate calls it off the main
     * thread. Any failure, including a lookup that left no info object, returns an empty string.
     */
    public String getAdvertisingId() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (Exception e) {
        }
        try {
            return adInfo.getId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the interstitial only when it has finished loading and ads are not removed; in every
     * other case it only logs, so callers can invoke it on each exit.
     */
    public void showInterstitialAd()
    {
        if(interstitialAd.isLoaded())
        {
            if (adManager == null) {
                adManager = new AppPreferences(this);
            }
            if(!adManager.isAdsRemoved()) {
                interstitialAd.show();
            }
                Log.i("Ads", "show");
        }
        else
            Log.i("Ads", "not");
    }

    /**
     * Shown when navigation is tried while offline. The dialog cannot be dismissed with Back or by
     * touching outside it, so the user must choose Retry or No need.
     */
    public void showNoInternetDialog()
    {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Seems that you don't have internet connection!");
            builder.setPositiveButton("Retry", new WebviewRetryClickListener(this));
            builder.setNegativeButton("No need", new WebviewBackClickListener(this));
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

    }

    /**
     * pauseTimers stops JavaScript timers for all WebViews in the process, not only this one, and
     * onResume starts them again. Each call is wrapped, so an exception from it is ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            webView.onPause();
        } catch (Exception e) {
        }
        try {
            webView.pauseTimers();
        } catch (Exception e) {
        }
    }

    /**
     * Only the fileChooserRequestCode request is handled; an empty grant array, as when the
     * request is interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == fileChooserRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted Now you download the file", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            webView.onResume();
        } catch (Exception e) {
        }
        try {
            webView.resumeTimers();
        } catch (Exception e) {
        }
    }

     class AppWebViewClient extends WebViewClient {

        private AppWebViewClient() {
        }

        /**
         * Returns true on every path and loads http and https URLs itself with loadUrl, so each
         * navigation passes through this method. While offline, nothing loads and the retry dialog
         * appears instead. For example, a mailto link contains neither http: nor https:, so it is
         * sent to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppUtils.isNetworkAvailable(WebviewApps.this)) {
                if (!url.contains("http:") && !url.contains("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector stops the link from naming a
                        // specific component, so only browsable activities can receive it.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                    // When no app handles the scheme, startActivity throws; the link is then
                    // dropped but still reported as handled.
                    return true;
                }

                else if(url.contains("googleads")) {
                    // Links containing googleads open in an external app instead of loading inside
                    // this WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                    return true;
                }

                view.loadUrl(url);
            } else {
                showNoInternetDialog();
            }
            return true;
        }

        // A page whose certificate fails validation is not loaded: the dialog tells the user, and its button
        // cancels the load.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewApps.this);
            builder.setMessage("Web Server ssl certificate is untrusted, so the page is not loaded.");
            builder.setNegativeButton("CANCEL", new SslCancelListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
