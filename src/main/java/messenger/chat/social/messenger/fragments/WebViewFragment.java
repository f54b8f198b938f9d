/*
 * Displays a fixed web page in a full-size WebView. Once the view is created, configureWebView
 * turns on JavaScript, wide-viewport fitting, pinch zoom and the app cache, and attaches a
 * WebClient. Only then is the page loaded, so these settings and the client apply to the first
 * load.
 */
package messenger.chat.social.messenger.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import messenger.chat.social.messenger.R;

public class WebViewFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener {

    WebView webView;

    public WebViewFragment() {}

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.requestFocus(View.FOCUS_DOWN);
        // Resizes the window for the soft keyboard so that focused inputs on the page stay
        // visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is laid out at its declared viewport width and first shown zoomed out to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works without on-screen zoom buttons.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        // The app cache is stored in the activity's cache directory.
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebClient(this));
    }

    @Override
    public void onScrollChanged() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_webview,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        configureWebView();
        webView.loadUrl("https://www.vmate.com/?ref=referrer@example");
    }
}
