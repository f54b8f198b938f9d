package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import messenger.chat.social.messenger.Activities.FbWebViewActivity;
import messenger.chat.social.messenger.Activities.GamezopActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;

/** Issue 8: the screens that hang off the main screen: the Facebook browser and the games grid. */
@RunWith(RobolectricTestRunner.class)
public class JavaHostsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void facebookBrowserOpensAtTheAskedTabAndFollowsTheDrawer() {
        // The sticky notification's "Messenger" button.
        Intent messages = new Intent(app, FbWebViewActivity.class).putExtra("URL", "https://m.facebook.com/messages").putExtra("tab", 2);
        FbWebViewActivity browser = Robolectric.buildActivity(FbWebViewActivity.class, messages).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        TabLayout tabs = browser.findViewById(R.id.tab_layout);
        assertEquals("https://m.facebook.com/messages", shadowOf(webView).getLastLoadedUrl());
        assertEquals(2, tabs.getSelectedTabPosition());

        NavigationView drawer = browser.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_friends, 0);
        assertEquals("https://m.facebook.com/friends/center/friends", shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, tabs.getSelectedTabPosition());

        browser.findViewById(R.id.home).performClick();
        assertEquals(com.calvetec.messengerpro.ui.home.MainActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void gamesGridComesFromTheGamesServerAndOpensAGame() throws Exception {
        GamezopActivity games = Robolectric.buildActivity(GamezopActivity.class).setup().get();
        RecyclerView grid = games.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLinear).performClick();
        Intent game = shadowOf(games).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/play/block-stack?id=YOUR_GAMEZOP_ID", game.getStringExtra("url"));
    }
}
