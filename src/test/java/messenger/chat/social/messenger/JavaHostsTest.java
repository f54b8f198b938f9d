/*
 * Checks two web-backed screens against the local test server. The first is the mobile social
 * site's browser, reached from the sticky notification, with its drawer, logout and home button.
 * The second is the games grid, built directly, whose first tile opens the in-app web view. URLs
 * are read from the shadow WebView's last load, and navigation from the intents the screens start.
 */
package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calvetec.messengerpro.ui.FromLauncher;
import com.calvetec.messengerpro.ui.home.MainActivity;

import messenger.chat.social.messenger.Activities.FbWebViewActivity;
import messenger.chat.social.messenger.Activities.GamezopActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;

/** The Facebook browser, from the main screen's sticky notification, and the games grid. */
@RunWith(RobolectricTestRunner.class)
public class JavaHostsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void facebookBrowserOpensFromTheStickyFeedAndFollowsItsDrawer() {
        // The main screen's sticky notification, its "Feed" button.
        MainActivity main = FromLauncher.start();
        // The sticky notification's feed button first reopens the main screen, which then starts
        // the browser.
        MainActivity fromSticky = FromLauncher.open(FromLauncher.tapSticky(main, R.id.feedLayout));
        FbWebViewActivity browser = FromLauncher.open(FromLauncher.next(fromSticky));
        WebView webView = browser.findViewById(R.id.web_view);
        TabLayout tabs = browser.findViewById(R.id.tab_layout);
        assertEquals("https://m.facebook.com/home.php", shadowOf(webView).getLastLoadedUrl());
        // The start page is the home page, with the first tab selected.
        assertEquals(0, tabs.getSelectedTabPosition());

        NavigationView drawer = browser.findViewById(R.id.nav_view);
        // A drawer item loads its page and moves the tab bar: friends maps to tab 1, and this URL
        // has no trailing slash.
        drawer.getMenu().performIdentifierAction(R.id.nav_friends, 0);
        assertEquals("https://m.facebook.com/friends/center/friends", shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, tabs.getSelectedTabPosition());

        // Log out clears the cookies and goes back to the start page.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=42");
        drawer.getMenu().performIdentifierAction(R.id.nav_fb_logout, 0);
        // Drains queued work before the cookie and the reloaded page are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CookieManager.getInstance().getCookie("https://m.facebook.com"));
        assertEquals("https://m.facebook.com", shadowOf(webView).getLastLoadedUrl());

        // The home button starts the main screen and finishes the browser.
        browser.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), FromLauncher.next(browser).getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    /** Nothing in the program opens this games grid (README); it is opened directly. */
    @Test
    public void gamesGridComesFromTheGamesServerAndOpensAGame() throws Exception {
        GamezopActivity games = Robolectric.buildActivity(GamezopActivity.class).setup().get();
        RecyclerView grid = games.findViewById(R.id.recycler_view);
        // Waiting for an adapter means waiting for the games list to arrive.
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Measure and layout create the view holders; without them the holder lookup below returns
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLinear).performClick();
        Intent game = shadowOf(games).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), game.getComponent().getClassName());
        // The tile passes its game's URL, including the id query parameter, to the web view
        // screen.
        assertEquals("https://games.example/play/block-stack?id=YOUR_GAMEZOP_ID", game.getStringExtra("url"));
    }
}
