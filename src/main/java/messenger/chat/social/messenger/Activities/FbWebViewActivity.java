/*
 * Hosts an in-app browser for the mobile Facebook site, with a tab bar, a navigation drawer and
 * toolbar buttons that load pages, share the app or leave for MainActivity. onCreate sets up the
 * web view first, then loads an allowed URL from the launching intent or else the mobile home
 * page. onNewIntent repeats that choice for later intents. Full-screen video state is shared by
 * VideoChromeClient, onBackPressed and the two layouts, and customView is non-null only while a
 * video fills the screen. An interstitial ad is preloaded at start and shown by the back and home
 * exit paths if it has loaded.
 */
package messenger.chat.social.messenger.Activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import messenger.chat.social.messenger.R;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Locale;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.MyAdvancedWebView;
import com.calvetec.messengerpro.ui.home.MainActivity;

public class FbWebViewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MyAdvancedWebView.ProgressListener, SharedPreferences.OnSharedPreferenceChangeListener, MyAdvancedWebView.PageFinishedListener {


    /**
     * FbWebViewActivity_ViewBinding assigns these view fields during ButterKnife.bind in onCreate,
     * so nothing may touch them before that call.
     */
    MyAdvancedWebView webView;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TabLayout tabLayout;
    SharedPreferences preferences;
    ProgressBar progressBar;
    FrameLayout progressBarHolder;
    FrameLayout customViewContainer;
    RelativeLayout nonVideoLayout;
    InterstitialAd interstitialAd;

    FirebaseAnalytics analytics;
    /**
     * Non-null only while the page shows a full-screen view. isCustomViewShowing and onBackPressed
     * test it, and customViewCallback must be told when the view goes away.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Kept so that hideCustomView calls the same client the web view uses.
     */
    private VideoChromeClient videoChromeClient;
    TextView userNameView;
    /**
     * Created in onCreate. onBackPressed and home still create it if it is null before they read
     * the ads-removed flag.
     */
    AppPreferences adSettings;

    /**
     * startHideTimer posts this on handler 15 seconds after onCreate, and cancelHideTimer removes
     * it when the activity stops or exits by back.
     */
    Runnable hideElementTask = new HideElementTask(this);
    Handler handler;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492893);
        // Binding must run before setupWebView, which dereferences webView.
        ButterKnife.bind(this);

        setupWebView();

        preferences = getApplicationContext().getSharedPreferences("fb", MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        // Create the InterstitialAd and set it up.
        interstitialAd = new InterstitialAd(this);
        // The ad unit ID comes from a string resource, and an ad is requested below only when ads
        // are not removed.
        interstitialAd.setAdUnitId(getResources().getString(2131689601));
        Bundle extras = new Bundle();
        // Without consent to preference-based ads, the request carries the AdMob npa=1 extra,
        // which asks for non-personalized ads.
        if (!(new AppPreferences(this).isPreferenceBasedAds())) {
            extras.putString("npa", "1");
        }

        navigationView.setNavigationItemSelectedListener(this);

        ((ImageView) navigationView.getHeaderView(0).findViewById(2131296586)).setOnClickListener(new FbExitClickListener(this));
        userNameView = navigationView.getHeaderView(0).findViewById(R.id.profile_name);

        interstitialAd.setAdListener(new FbAdListener(this));
        if (adSettings == null)
            adSettings = new AppPreferences(this);

        // Loading starts here so the interstitial is likely ready when back or home checks
        // isLoaded. The listed devices receive test ads.
        if (!adSettings.isAdsRemoved()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("01944162296369F3FDCE25BF7E4EFC1E")
                    .addTestDevice("161AFDEAA1878482132603F20645CAE9")
                    .addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();


            interstitialAd.loadAd(adRequest);
        }

        webView.setProgressUpdateInterface(this);
        // An intent URL is loaded only when isPermittedUrl accepts it. Anything else, including a
        // missing extra, falls back to the mobile home page.
        if (getIntent().getStringExtra("URL") != null && isPermittedUrl(getIntent().getStringExtra("URL"))) {
            webView.loadUrl(getIntent().getStringExtra("URL"));
        } else webView.loadUrl(toMobileUrl("https://m.facebook.com"));

        // The tab of the intent is selected before the listener is added, so the tab's own page
        // does not replace the URL that was asked for.
        tabLayout.getTabAt(getIntent().getIntExtra("tab", 0)).select();
        tabLayout.addOnTabSelectedListener(new TabSelectionListener((this)));
        // The tinting assumes the tab layout has at least five tabs, each with an icon. A missing
        // tab or icon throws a NullPointerException here.
        tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // The activity listens to the fb preferences so the drawer header can be refreshed when
        // the stored profile changes.
        preferences.registerOnSharedPreferenceChangeListener(this);
        updateUserName();
        // Starts the 15-second timer once the first page load has been requested.
        startHideTimer();
    }

    /**
     * Unlike onCreate, a rejected or missing URL leaves the current page in place, and only the
     * tab changes.
     */
    private void handleIntent(Intent intent) {

        // The tab is selected first, so that the URL asked for is loaded last.
        tabLayout.getTabAt(intent.getIntExtra("tab", 0)).select();
        Log.e("FbWebViewActivity", "handleIntent: TAB " + intent.getIntExtra("tab", 0));
        if (intent.getStringExtra("URL") != null && isPermittedUrl(intent.getStringExtra("URL"))) {
            webView.loadUrl(intent.getStringExtra("URL"));

            Log.e("FbWebViewActivity", "handleIntent: URL  " + intent.getStringExtra("URL"));
        }
    }

    private boolean isPermittedUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)))
            return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("facebook.com") || host.endsWith(".facebook.com")
                || host.equals("fbcdn.net") || host.endsWith(".fbcdn.net");
    }

    /**
     * Writes the stored userName into the drawer header. When no name is stored, the header keeps
     * its current text.
     */
    private void updateUserName() {
        if (preferences.getString("userProfile", null) != null)
            preferences.getString("userProfile", null);
        if (preferences.getString("userName", null) != null) {
            String name = preferences.getString("userName", null);
            userNameView.setText("" + name);
        }
    }

    /**
     * On Lollipop and later, all cookies are removed asynchronously and CookiesClearedCallback
     * receives the result. On older versions, only a CookieSyncManager instance is created.
     */
    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(FbWebViewActivity.this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new CookiesClearedCallback(this));
        }
    }

    /**
     * Apart from a showing video, a back press walks back through the web view's history. Only
     * when there is no history does the activity log an exit and return to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (adSettings == null)
            adSettings = new AppPreferences(this);
        // A full-screen video is dismissed first, and that press does nothing else.
        if (isCustomViewShowing()) {
            hideCustomView();
            return;
        }
        // The exit path stops the hide timer and shows the interstitial if ads are not removed and
        // it has loaded. It then records the exit with source backbutton in Answers, if Fabric is
        // running, and in CleverTap, whose failures are ignored.
        if (customView != null || !webView.canGoBack()) {
            cancelHideTimer();
            if (!adSettings.isAdsRemoved())
                if (interstitialAd != null)
                    if (interstitialAd.isLoaded()) interstitialAd.show();
            if (Fabric.isInitialized()) {

                AnswersEvent<CustomEvent> event = new CustomEvent("MP Facebook Exit");

                event.putCustomAttribute("source", "backbutton");

                Answers.getInstance().logCustom((CustomEvent) event);

            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("source", "backbutton");
            try {
                CleverTapAPI.getDefaultInstance(this).pushEvent("MP Facebook Exit",data);

            } catch (Exception e) { }

            // finish removes this activity, so pressing back in MainActivity does not come back
            // here.
            startActivity(new Intent(FbWebViewActivity.this, MainActivity.class));
            this.finish();
            return;
        }

        webView.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result is also handed to the web view after the default handling.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("FbWebViewActivity", "onNewIntent: " + intent);
        // Replacing the stored intent makes later getIntent calls see the newest tab and URL
        // extras.
        this.setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

        // Only a change to the userProfile key refreshes the header, and not once the activity is
        // destroyed. Any exception, including one from a null key, is swallowed.
        try {
            if (s.equals("userProfile") && !isDestroyed()) {
                updateUserName();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Animates scrollY from the current offset to 0 over 500 ms. For example, from 1200 the page
     * scrolls up to the top in half a second.
     */
    void toTop() {
        int currentPosition = webView.getScrollY();
        ObjectAnimator m = ObjectAnimator.ofInt(webView, "scrollY", currentPosition, 0);
        m.setDuration(500).start();

    }

    /**
     * Logs an App Shared event, in Answers only if Fabric is initialized and in CleverTap with
     * errors ignored. It then sends, through ACTION_SEND, a plain-text message with a store link
     * built from this app's package name.
     */
    void share() {
        if (Fabric.isInitialized()) {
            AnswersEvent<CustomEvent> event = new CustomEvent("App Shared");

            event.putCustomAttribute("source", "MP Facebook");

            Answers.getInstance().logCustom((CustomEvent) event);

        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("source", "MP Facebook");
        try {
            CleverTapAPI.getDefaultInstance(this).pushEvent("App Shared",data);

        } catch (Exception e) { }
        String src = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String msgText = "Get this ultra fast app for facebook and messenger Download now: " + src;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Messenger Pro");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending hide work is dropped whenever the activity leaves the screen.
        cancelHideTimer();
    }

    void refresh() {
        webView.reload();
    }

    /**
     * Leaves for MainActivity like the back-button exit, but records the source homebutton and
     * does not first close a video or go back in history.
     */
    void home() {
        if (adSettings == null)
            adSettings = new AppPreferences(FbWebViewActivity.this);
        if (!adSettings.isAdsRemoved())
            if (interstitialAd != null)
                if (interstitialAd.isLoaded()) interstitialAd.show();
        if (Fabric.isInitialized()) {

            AnswersEvent<CustomEvent> event = new CustomEvent("MP Facebook Exit");

            event.putCustomAttribute("source", "homebutton");

            Answers.getInstance().logCustom((CustomEvent) event);

        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("source", "homebutton");
        try {
            CleverTapAPI.getDefaultInstance(this).pushEvent("MP Facebook Exit",data);

        } catch (Exception e) { }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Records the notifications event, then loads the notifications page in this same web view.
     */
    void notification() {
        if (Fabric.isInitialized()) {

            Answers.getInstance().logCustom(new CustomEvent("MP Facebook Notifications Opened"));

        }
        try {
            CleverTapAPI.getDefaultInstance(this).pushEvent("MP Facebook Notifications Opened");

        } catch (Exception e) { }
        webView.loadUrl(toMobileUrl("https://m.facebook.com/notifications.php"));
    }


    /**
     * Records the downloads event and opens VideosActivity on top, leaving this activity in the
     * back stack.
     */
    void downloads() {
        if (Fabric.isInitialized()) {

            Answers.getInstance().logCustom(new CustomEvent("MP Facebook Downloads Opened"));

        }
        try {
            CleverTapAPI.getDefaultInstance(this).pushEvent("MP Facebook Downloads Opened");

        } catch (Exception e) { }
        startActivity(new Intent(FbWebViewActivity.this, VideosActivity.class));
    }

    /**
     * Moves an HTML5 full-screen view, such as a playing video, out of the normal layout into
     * customViewContainer. It restores the layout when the page or hideCustomView ends that view.
     * Only one custom view is allowed at a time.
     */
    class VideoChromeClient extends WebChromeClient {
        private View progressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one view is showing is refused by telling its callback that
            // the view is already hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            nonVideoLayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
            // While the view is shown, the window goes full screen and is forced into landscape.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored, so every custom view is shown in landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns early when nothing is showing, so a repeated hide call has no effect.
            if (customView == null) return;

            nonVideoLayout.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            // The view is detached before the callback is notified. customView is cleared only
            // after that, so isCustomViewShowing stays true until the layout is restored.
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The activity returns to portrait, not to the orientation it had before.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use and reused for later videos.
            if (progressView == null) {
                progressView = LayoutInflater.from(FbWebViewActivity.this).inflate(2131493093, null);
            }
            return progressView;

        }
    }

    public boolean isCustomViewShowing() {
        return (customView != null);
    }

    public void hideCustomView() {
        videoChromeClient.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The holder is visible for any value below 100 and hidden at exactly 100. For example, 40
        // shows a 40% bar and 100 hides it.
        if (progress < 100) {
            progressBarHolder.setVisibility(View.VISIBLE);

        }
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBarHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before any action so it is not left open over the new page. Unknown
        // item IDs return false, so the drawer marks no item as selected.
        drawerLayout.closeDrawer(Gravity.LEFT);
        // A tab is selected before its page loads, so the tab's own page does not replace it.
        switch (item.getItemId()) {
            case 2131296729:
                tabLayout.getTabAt(0).select();
                webView.loadUrl(toMobileUrl("https://m.facebook.com/home.php?sk=h_chr"));

                return true;
            case 2131296724:

                // Cookies are cleared before the mobile home page is loaded again.
                clearCookies();
                webView.loadUrl(toMobileUrl("https://m.facebook.com"));

                return true;

            case 2131296726:
                tabLayout.getTabAt(1).select();
                webView.loadUrl(toMobileUrl("https://m.facebook.com/friends/center/friends"));
                return true;

            case 2131296728:
                tabLayout.getTabAt(2).select();
                webView.loadUrl(toMobileUrl("https://m.facebook.com/messages"));
                return true;
            case 2131296730:

                webView.loadUrl(toMobileUrl("https://m.facebook.com/notifications.php"));
                return true;
            case 2131296731:
                tabLayout.getTabAt(1).select();
                webView.loadUrl(toMobileUrl("https://m.facebook.com/buddylist.php"));
                return true;
            // Sends the same message as share(), but logs no event.
            case 2131296733:
                String src = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String msgText = "Get this ultra fast app for facebook and messenger Download now: " + src;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Messenger Pro");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgText);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return true;
            case 2131296725:
                webView.loadUrl(toMobileUrl("https://m.facebook.com/settings/"));
                return true;
            case 2131296734:
                startActivity(new Intent(FbWebViewActivity.this, VideosActivity.class));

                return true;
            case 2131296732:
                webView.loadUrl(toMobileUrl("https://m.facebook.com/profile.php?v=photos&soft=composer"));
                return true;
            case 2131296723:
                webView.loadUrl(toMobileUrl("https://m.facebook.com/events/upcoming"));
                return true;
            case 2131296727:
                webView.loadUrl(toMobileUrl("https://m.facebook.com/groups/?category=membership"));
                return true;
        }
        return false;

    }


    /**
     * Downloads reported by the web view are ignored here.
     */
    @Override
    public void onDownload(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    /**
     * Shows the bar at a fixed starting value on a white background until onProgressChanged
     * reports real progress.
     */
    @Override
    public void onPageStarted(String s, Bitmap bitmap) {


        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.WHITE);
        progressBar.setProgress(24);

    }

    @Override
    public void onPageFinished(String s) {
        // Running hideElement after every finished page means pages reached by navigation are
        // handled too, not only the first one.
        hideElement();
    }

    @Override
    public void onReceivedError(int i, String s, String s1) {
        // The failed page is replaced with a local HTML message built from two string resources
        // only when there is no network. With a network present, the error is left to the web
        // view.
        if (!isNetworkAvailable()) {
            String data = "<h1 style='text-align:center; padding-top:15%; font-size:70px;'>" + getString(2131689657) + "</h1>" +
                    " <h3 style='text-align:center; padding-top:1%; font-style: italic;font-size:50px;'>" + getString(2131689564) + "</h3> ";
            webView.loadData(data, "text/html; charset=utf-8", "utf-8");
        }
    }

    @Override
    public void handleUrl(String s) {
        // Opens the URL in an outside app through ACTION_VIEW. If no app can handle it, the error
        // is logged and the current page stays.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("shouldOverrideUrlLoad", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {

    }

    /**
     * Does nothing when the timer was never started.
     */
    private void cancelHideTimer() {
        if (handler != null)
            handler.removeCallbacks(hideElementTask);
    }

    /**
     * The Handler binds to the calling thread's looper, here the main thread, and runs
     * hideElementTask once after 15000 ms.
     */
    private void startHideTimer() {
        handler = new Handler();
        handler.postDelayed(hideElementTask, 15000);
    }

    String toMobileUrl(String url) {

        if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().endsWith("www.facebook.com"))
            return url.replace("www.facebook.com", "touch.facebook.com");
        else return url;
    }

    private void setupWebView() {

        // The permitted-hostname list is cleared first, so facebook.com and fbcdn.net are the only
        // entries this code adds.
        webView.setListener(this, this);
        webView.clearPermittedHostnames();
        webView.addPermittedHostname("facebook.com");
        webView.addPermittedHostname("fbcdn.net");
        webView.requestFocus(View.FOCUS_DOWN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        //performance tweaks
        WebSettings s = webView.getSettings();
        webView.setDesktopMode(true);
        videoChromeClient = new VideoChromeClient();
        webView.setWebChromeClient(videoChromeClient);
        // JavaScript must stay enabled for hideElement to work. Wide viewport with overview mode
        // lets pages zoom out to fit the screen width.
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setDisplayZoomControls(false);
        // Pinch zoom comes from the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        s.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > 11)
            s.setDisplayZoomControls(false);

    }

    /**
     * Hides the first element with class _129- on the current page. The script sits in a
     * JavaScript try block, so a page without that element is left unchanged. KitKat and later use
     * evaluateJavascript, and older versions run the same code as a javascript: URL.
     */
    final void hideElement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            webView.evaluateJavascript("try{var element = document.getElementsByClassName('_129-');element[0].style.display='none'}catch(e){}", null);
        } else webView.loadUrl("javascript:try{var element = document.getElementsByClassName('_129-');element[0].style.display='none'}catch(e){}");

    }

    /**
     * Reports online only when an active network exists and says it is both available and
     * connected. No active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

}
