/*
 * Drives FbWebViewActivity's WebView from a five-tab layout. Tabs 0 to 2 load home, friend
 * requests and messages through toMobileUrl. Tabs 3 and 4 run a script in the current page that
 * clicks the search or bookmarks link and shows an element of one class; if that throws, the
 * script navigates to search or home instead. Reselecting tabs 0 to 2 reloads only when the
 * current URL lacks that section's path, while the scripts run every time. Unselecting a tab does
 * nothing.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Build;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final FbWebViewActivity activity;

    TabSelectionListener(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions outside 0 to 4 match no case and do nothing.
        int position = tab.getPosition();
        switch (position) {
            case 0:
                // Every section URL goes through toMobileUrl before loading, so whatever that
                // method changes applies to all three sections.
                activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/home.php"));
                break;

            case 1:
                activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/friends/center/requests/"));
                break;

            case 2:
                activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/messages"));
                break;

            case 3:
                //SEARCH
                if (Build.VERSION.SDK_INT >= 19) {
                    // The try block throws if the link or the first element of that class is
                    // missing, and the catch then sets window.location to the search page.
                    String javascript = "try{document.querySelector('#search_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/search';}";
                    activity.webView.evaluateJavascript(javascript, null);
                } else {
                    String javascript = "try{document.querySelector('#search_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/search';}";
                    activity.webView.loadUrl("javascript:(function(){" + javascript + "})()");
                }
                break;
            case 4:
                //Bookmarks
                if (Build.VERSION.SDK_INT >= 19) {
                    // This follows the same pattern as search, but the fallback goes to home.php.
                    String javascript = "try{document.querySelector('#bookmarks_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/home.php';}";
                    activity.webView.evaluateJavascript(javascript, null);
                } else {
                    String javascript = "try{document.querySelector('#bookmarks_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/home.php';}";
                    activity.webView.loadUrl("javascript:(function(){" + javascript + "})()");
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a section tab reloads only if the page is not already in that section.
        int position = tab.getPosition();
        switch (position) {
            case 0:
                //Home
                if (activity.webView.getUrl() != null && (!activity.webView.getUrl().contains("home.php"))) {
                    activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/home.php"));
                }
                break;

            case 1:
                //Friend requests
                if (activity.webView.getUrl() != null && !activity.webView.getUrl().contains("/center/requests")) {
                    activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/friends/center/requests/"));
                }
                break;

            case 2:
                //MESSAGES
                if (activity.webView.getUrl() != null && !activity.webView.getUrl().contains("/messages")) {
                    activity.webView.loadUrl(activity.toMobileUrl("https://m.facebook.com/messages"));
                }
                break;

            case 3:
                //SEARCH
                if (Build.VERSION.SDK_INT >= 19) {
                    String javascript = "try{document.querySelector('#search_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/search';}";
                    activity.webView.evaluateJavascript(javascript, null);
                } else {
                    String javascript = "try{document.querySelector('#search_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/search';}";
                    activity.webView.loadUrl("javascript:(function(){" + javascript + "})()");
                }
                // Only reselecting search calls hideElement after the script; the first selection
                // of search does not.
                activity.hideElement();
                break;
            case 4:
                //Bookmarks
                if (Build.VERSION.SDK_INT >= 19) {
                    // Reselecting bookmarks runs the script with no URL check, as its first
                    // selection does.
                    String javascript = "try{document.querySelector('#bookmarks_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/home.php';}";
                    activity.webView.evaluateJavascript(javascript, null);
                } else {
                    String javascript = "try{document.querySelector('#bookmarks_jewel > a').click();var element = document.getElementsByClassName('_129-');element[0].style.display='block';}catch(e){"
                            + "window.location.href='https://m.facebook.com/home.php';}";
                    activity.webView.loadUrl("javascript:(function(){" + javascript + "})()");
                }
                break;
        }
    }
}
