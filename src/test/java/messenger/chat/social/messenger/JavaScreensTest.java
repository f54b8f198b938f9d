/*
 * Drives the app's Java screens under Robolectric, reaching each one through the launcher, menus
 * and taps the program itself uses, then checks what the screen shows or starts. openBrowser is
 * shared by several tests: it climbs from the main screen through the side menu's social-apps grid
 * into the in-app browser, with FromLauncher turning each started intent into a live activity.
 * setUp runs before every test, starting the local content server and pointing external storage at
 * one folder kept for the whole run. Results are read from Robolectric shadows: last loaded URL,
 * latest dialog or popup, next started activity and last requested permission.
 */
package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.ui.CallerIdActivity;
import com.calvetec.messengerpro.ui.FromLauncher;
import com.calvetec.messengerpro.ui.home.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import messenger.chat.social.messenger.Activities.FbWebViewActivity;
import messenger.chat.social.messenger.Activities.FreeApps;
import messenger.chat.social.messenger.Activities.NewsActivity;
import messenger.chat.social.messenger.Activities.PrivacyPolicyActivity;
import messenger.chat.social.messenger.Activities.VideoPlayerActivity;
import messenger.chat.social.messenger.Activities.VideosActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.news.IndividualNewsActivity;

/** The Java screens of the other version, each reached the way the program reaches it. */
@RunWith(RobolectricTestRunner.class)
public class JavaScreensTest {
    /**
     * The application Robolectric creates for the test; used to reach system services and to
     * address intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static so every test of the run sees the same folder; it is null only before the first
     * setUp.
     */
    private static java.nio.file.Path storage;

    @Before
    public void setUp() throws Exception {
        // TestServer.start keeps its port and server across calls and clears the cached API
        // client, so calling it before each test restores the server after a test that stopped it.
        TestServer.start();
        // As on a device, the public folders (downloads, pictures) lie in the external storage, which stays
        // where the app's file provider first found it.
        if (storage == null) storage = java.nio.file.Files.createTempDirectory("storage");
        // Root and public directories point at the same folder, so Downloads and Pictures resolve
        // inside it, which is why the tests expect file-provider paths under "external/Download"
        // and "external/Pictures".
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** The in-app browser as the program opens it: the side menu's social apps, the first app (Facebook). */
    private WebviewApps openBrowser() {
        // FromLauncher.menu picks a side-menu item by id, and open turns the activity that pick
        // starts into a live one.
        MainActivity main = FromLauncher.start();
        Activity socialApps = FromLauncher.open(FromLauncher.menu(main, R.id.viewAllSocialApps));
        RecyclerView grid = socialApps.findViewById(R.id.recyclerView);
        // RecyclerView binds no view holders until it is measured and laid out; without this
        // findViewHolderForAdapterPosition(0) returns null and the click throws.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Position 0 is the first social app; its click starts the browser, which next then reads
        // from the grid screen.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return FromLauncher.open(FromLauncher.next(socialApps));
    }

    @Test
    public void browserLoadsTheUrlShowsTheSidePanelAndCloses() {
        WebviewApps browser = openBrowser();
        WebView webView = browser.findViewById(R.id.webview);
        // The browser loads the tapped app's URL while it is created, so the last loaded URL is
        // checked without further steps.
        assertEquals("https://m.facebook.com", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Facebook", ((TextView) browser.findViewById(R.id.app_name)).getText().toString());

        // ad_expand opens the side panel, which must become visible and list seven entries.
        browser.findViewById(R.id.ad_expand).performClick();
        RecyclerView panel = browser.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.adcontainer).getVisibility());
        assertEquals(7, panel.getAdapter().getItemCount());

        // social_menu closes the browser instead of opening another screen, so the check is that
        // it is finishing.
        browser.findViewById(R.id.social_menu).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserOfflineRefreshAsksToRetryAndDownloadsAskForStorage() throws Exception {
        WebviewApps browser = openBrowser();
        WebView webView = browser.findViewById(R.id.webview);
        // A null active network makes the app see no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = browser.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout offers no public way to fire its listener as a pull gesture would, so
        // the private field is read by reflection; a rename of that field inside the library
        // breaks this test.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The retry prompt is expected to be the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The arguments are URL, user agent, content disposition, MIME type and length; with no
        // storage permission granted, the browser must ask for write access first.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://news.example/file.pdf", "agent", "", "application/pdf", 10);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void browserFileChooserLetsTheCameraWriteItsPicture() throws Exception {
        // The Pictures folder must exist before the chooser opens, so the camera's output file can
        // be placed in it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        WebviewApps browser = openBrowser();
        WebView webView = browser.findViewById(R.id.webview);
        // The callback ignores chosen files and the chooser params are null; only the intent the
        // browser starts is checked.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        // The camera intent is the first extra intent offered beside the file picker.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.class);
        // The camera may only write through a content URI from the app's file provider, hence the
        // expected prefix and the write-permission flag below.
        assertTrue(output.toString().startsWith("content://messenger.chat.social.messenger.fileprovider/external/Pictures/img_"));
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void browserLoadsNoPageWhoseCertificateFails() {
        WebviewApps browser = openBrowser();
        WebView webView = browser.findViewById(R.id.webview);
        StringBuilder answers = new StringBuilder();
        // The handler records which answer the app gives; the SslError itself is null.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override public void proceed() { answers.append("proceed;"); }
            @Override public void cancel() { answers.append("cancel;"); }
        }, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the positive button hidden, the user can only cancel, never proceed to the page.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's handling is posted to the main looper, so it is idled before answers is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("cancel;", answers.toString());
    }

    /** Picks an item of the popup menu on screen. */
    private static void choose(String title) {
        // The popup wraps its ListView in other views, so it is searched for from the latest popup
        // window's content.
        android.widget.ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals matches the title whether it is a plain String or a styled
            // CharSequence.
            if (title.contentEquals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // performItemClick fires the menu's item listener for that position just as a tap
                // would.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void videosPlayTheRightFileAfterADelete() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(downloads, name);
            file.createNewFile();
            // Times of 3000, 2000 and 1000 ms make a the newest and c the oldest; the test relies
            // on the list showing them newest first as a, b, c.
            file.setLastModified(name.equals("a.mp4") ? 3000 : name.equals("b.mp4") ? 2000 : 1000);
        }
        // The Facebook browser (the sticky notification's "Feed"), its drawer's downloaded videos.
        MainActivity main = FromLauncher.start();
        // tapSticky taps the sticky notification's feed item; the screen that opens starts the
        // browser, which next picks up.
        FbWebViewActivity facebook = FromLauncher.open(FromLauncher.next(FromLauncher.open(FromLauncher.tapSticky(main, R.id.feedLayout))));
        ((NavigationView) facebook.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_videosdownload, 0);
        VideosActivity videos = FromLauncher.open(FromLauncher.next(facebook));
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 0 is a.mp4; rl_select opens that row's popup menu.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select).performClick();
        choose("Delete");
        // Idling lets the deletion finish, and the second layout rebinds holders for the shortened
        // list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 2000);
        assertTrue(!new File(downloads, "a.mp4").exists());

        // After a is gone the list is b, c, so position 1 must play c.mp4; a stale index would
        // play the wrong file.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_select).performClick();
        choose("Play");
        Intent played = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(new File(downloads, "c.mp4").getAbsolutePath(), played.getStringExtra("VIDEO"));

        // Position 0 is now b.mp4.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select).performClick();
        choose("Share");
        // The started activity is a chooser; the share intent travels inside it as EXTRA_INTENT
        // and must grant read access to its content URI.
        Intent share = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(android.net.Uri.parse("content://messenger.chat.social.messenger.fileprovider/external/Download/b.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** After a call, the caller-ID screen shows the main screen's view; its social button opens the free-apps grid. */
    @Test
    public void freeAppsGridOpensAnAppInTheBrowser() {
        MainActivity main = FromLauncher.start();
        // The extras are the values the caller-ID screen reads to pick its layout and show the
        // number.
        Robolectric.buildActivity(CallerIdActivity.class, new Intent(app, CallerIdActivity.class)
                .putExtra("screen_type", 3).putExtra("phone", "+4533121212")).setup().get()
                .findViewById(R.id.cd_social_button).performClick();
        FreeApps freeApps = FromLauncher.open(FromLauncher.next(main));
        RecyclerView grid = freeApps.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The grid shows seven apps; position 1 below is the second of them.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Tapping the icon opens the browser with that app's URL in the url extra.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_icon).performClick();
        Intent opened = shadowOf(freeApps).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.instagram.com", opened.getStringExtra("url"));
    }

    private static ArrayList<Post> stories() {
        ArrayList<Post> posts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Post post = new Post();
            post.title = "Story " + i;
            post.url = "https://news.example/" + i;
            post.source = "Desk";
            // A string of epoch seconds one minute in the past, e.g. 1000000000 s now gives
            // "999999940".
            post.timestamp = String.valueOf(System.currentTimeMillis() / 1000 - 60);
            posts.add(post);
        }
        return posts;
    }

    /** Its callers are the Java feed's news items, which nothing hosts (README); opened directly. */
    @Test
    public void newsListOpensTheTappedStoryAndGoesBack() {
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class,
                new Intent(app, NewsActivity.class).putExtra("newsPosts", stories())).setup().get();
        RecyclerView posts = list.findViewById(R.id.postsRecycler);
        posts.measure(0, 0);
        posts.layout(0, 0, 1000, 2000);
        assertEquals(3, posts.getAdapter().getItemCount());
        // Tapping position 2 must pass that index as openedAt and the whole list as news, so the
        // pager can scroll through every story.
        posts.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent story = shadowOf(list).getNextStartedActivity();
        assertEquals(IndividualNewsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(2, story.getIntExtra("openedAt", -1));
        assertEquals(3, ((ArrayList<?>) story.getSerializableExtra("news")).size());

        list.findViewById(R.id.back_button).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void storyPagerOpensAtTheTappedStoryAndReadsItInFull() {
        ArrayList<Post> posts = stories();
        Bundle extras = new Bundle();
        // The same keys the news list sends, so the pager is built as if a story had been tapped
        // there.
        extras.putSerializable("news", posts);
        extras.putInt("openedAt", 1);
        IndividualNewsActivity news = Robolectric.buildActivity(IndividualNewsActivity.class,
                new Intent(app, IndividualNewsActivity.class).putExtras(extras)).setup().get();
        ViewPager pager = news.findViewById(R.id.news_pager);
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // ViewPager keeps only nearby pages as children and their child order need not match page
        // order, so the page is found by its title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.title_news);
            if ("Story 1".contentEquals(title.getText())) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        // article_view_button opens the story's own URL in the in-app browser.
        page.findViewById(R.id.article_view_button).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example/1", opened.getStringExtra("url"));
    }

    /** Nothing in the program opens the Java privacy screen (README); opened directly. */
    @Test
    public void privacyTextComesFromTheServerAfterARetry() throws Exception {
        // With the server down the first request fails, which makes the screen offer RETRY in a
        // snackbar.
        TestServer.stop();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // waitFor polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each
        // time, because the answer arrives on another thread.
        TestServer.waitFor(() -> {
            TextView action = privacy.findViewById(com.google.android.material.R.id.snackbar_action);
            return action != null && "RETRY".contentEquals(action.getText());
        });
        TextView retry = privacy.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());

        // The server comes back on the port TestServer kept, so the retried request reaches it at
        // the same base URL.
        TestServer.start();
        retry.performClick();
        TextView text = privacy.findViewById(R.id.terms_textview1);
        TestServer.waitFor(() -> text.getText().length() > 0);
        // The text is filled from the server's answer, so a non-empty view proves the retry went
        // through.
        assertTrue(text.getText().toString().contains("Privacy"));
    }
}
