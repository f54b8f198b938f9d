/*
 * Attaches the home feed fragment to the launched main screen and checks its rows: installed
 * messenger apps and their launch counts, news cached per country, the stores strip and games row,
 * in-house icon and banner ads, the remove-ads price card and the notification switch. Each test
 * launches the program, sets a country where one matters, and adds a fresh feed fragment. Its list
 * is laid out tall enough for the rows to get view holders. Rows are found by view type, using the
 * first row of each type, and results are read from started intents, the apps database, files and
 * shared preferences.
 */
package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.messengerpro.ui.home.MainActivity;
import com.calvetec.messengerpro.ui.FromLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import messenger.chat.social.messenger.Activities.NewsActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Helper.AdsHistoryDatabase;
import messenger.chat.social.messenger.Helper.AppsDatabase;
import messenger.chat.social.messenger.ads.BannerAdView;
import messenger.chat.social.messenger.fragments.HomeFragment;

/**
 * The other version's home feed attached to the main screen (nothing in the running program adds it: see README):
 * its sections, its in-house ads and its switch.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaMainFeedTest {
    // Feed view types (MainFeedAdapter.getItemViewType).
    private static final int APP = 1, GAMES = 3, STORES = 8, ICON_AD = 10, BANNER = 11, SWITCH = 15, NEWS_TILE = 16, HEADER = 21, PRICE = 22;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The program's start: launcher, permission screen, main screen. */
    private MainActivity launch() {
        MainActivity activity = FromLauncher.start();
        // Drained so that work queued during startup has run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private HomeFragment showFeed(MainActivity activity) {
        HomeFragment feed = new HomeFragment();
        // commitNow attaches the fragment and creates its view before returning, so getView works
        // at once. Each call adds another fragment to the same container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    private static RecyclerView list(HomeFragment feed) {
        RecyclerView list = feed.getView().findViewById(R.id.recyclerview);
        // An exact size of 1080 by 100000 pixels is tall enough to lay out the feed's rows, so
        // each adapter position gets a view holder. A shorter list would leave later rows without
        // one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private static int position(RecyclerView list, int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) == type) return i;
        return -1;
    }

    private static View row(RecyclerView list, int type) {
        int at = position(list, type);
        // Returns null for an absent type. The list must already be laid out for the holder lookup
        // to find a row.
        return at < 0 ? null : list.findViewHolderForAdapterPosition(at).itemView;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // The launcher activity gets a MAIN and LAUNCHER filter, so queries for launchable apps
        // find this package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private int clicks(String pkg) {
        Cursor cursor = AppsDatabase.getInstance(app).getReadableDatabase()
                .query("appsdata", new String[]{"counter"}, "PackageName=?", new String[]{pkg}, null, null, null);
        // Returns -1 when the package has no row, and 0 when it has a row but was never launched.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return count;
    }

    @Test
    public void anInstalledMessengerOpensFromTheFeedAndItsLaunchIsCounted() throws Exception {
        install("org.telegram.messenger", "Telegram");
        MainActivity activity = launch();
        RecyclerView list = list(showFeed(activity));
        // The installed messenger is already in the table, with a count of 0, once the feed is
        // shown.
        assertEquals(0, clicks("org.telegram.messenger"));

        shadowOf(activity).clearNextStartedActivities();
        // The first APP row belongs to the installed messenger. Tapping it launches that package
        // and adds 1 to its count.
        row(list, APP).findViewById(R.id.parentLinear).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.telegram.messenger", opened.getComponent().getPackageName());
        assertEquals(1, clicks("org.telegram.messenger"));
    }

    @Test
    public void anUninstalledMessengerLeavesTheFeedAtItsNextBind() throws Exception {
        install("org.telegram.messenger", "Telegram");
        HomeFragment feed = showFeed(launch());
        RecyclerView list = list(feed);
        shadowOf(app.getPackageManager()).deletePackage("org.telegram.messenger");
        // Forces a rebind. The list helper then lays the list out again, which is when the removed
        // package is noticed.
        list.getAdapter().notifyDataSetChanged();
        list(feed);
        shadowOf(Looper.getMainLooper()).idle();
        // Its row is gone from the feed (and its count from the database): the next app row is the free apps'.
        assertEquals("Free Apps", ((TextView) row(list(feed), APP).findViewById(R.id.app_name)).getText().toString());
        // A result of -1 means the row was deleted, not reset to 0.
        assertEquals(-1, clicks("org.telegram.messenger"));
    }

    @Test
    public void newsComeSignedForTheCountryAndAreCachedPerCountry() throws Exception {
        MainActivity activity = launch();
        activity.saveCountry("us", "United States", true);
        HomeFragment feed = showFeed(activity);
        TestServer.waitFor(() -> feed.getPosts() != null);
        assertEquals(4, feed.getPosts().size());
        // The cache file is named "news" followed by the country code.
        assertTrue(new File(app.getFilesDir(), "newsus").exists());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.news_action).isVisible());

        RecyclerView list = list(feed);
        shadowOf(activity).clearNextStartedActivities();
        row(list, NEWS_TILE).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The tapped tile hands all four posts to the news screen as a serializable list.
        assertEquals(4, ((java.util.ArrayList<?>) news.getSerializableExtra("newsPosts")).size());

        // The next feed shows this country's cached news before the server answers; another country has none cached.
        assertEquals(4, showFeed(activity).getPosts().size());
        activity.saveCountry("in", "India", true);
        assertNull(showFeed(activity).getPosts());
    }

    @Test
    public void storesStripAndGamesRowFillFromTheServers() throws Exception {
        MainActivity activity = launch();
        activity.saveCountry("us", "United States", true);
        HomeFragment feed = showFeed(activity);
        // Waits for the main screen's stores list, which the strip below is compared against.
        TestServer.waitFor(() -> activity.stores != null);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.shoppingActivity).isVisible());
        RecyclerView list = list(feed);
        View stores = row(list, STORES);
        assertEquals(View.VISIBLE, stores.findViewById(R.id.shopping_container).getVisibility());
        // The strip shows one item per loaded store.
        assertEquals(activity.stores.size(), ((RecyclerView) stores.findViewById(R.id.fb_store_recyclerview)).getAdapter().getItemCount());

        // The games server lists four games: the row shows all of them (it takes at most seven).
        RecyclerView games = row(list, GAMES).findViewById(R.id.gameRec);
        TestServer.waitFor(() -> games.getAdapter() != null);
        assertEquals(4, games.getAdapter().getItemCount());
        games.measure(0, 0);
        // Lays out the nested games list so that its first holder exists to tap.
        games.layout(0, 0, 2000, 400);
        shadowOf(activity).clearNextStartedActivities();
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLinear).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void failedIconAdsRemoveOnlyTheirOwnRows() throws Exception {
        MainActivity activity = launch();
        // Our own icon ads are booked for some countries only: here, none.
        activity.saveCountry("fr", "France", true);
        RecyclerView list = list(showFeed(activity));
        // Two icon ad rows are in place before their loads finish.
        assertEquals(2, countType(list, ICON_AD));
        // Each failed load removes its own row; the wait ends when the count reaches 0.
        TestServer.waitFor(() -> countType(list, ICON_AD) == 0);
        assertEquals(HEADER, list.getAdapter().getItemViewType(0));
        // The header and the switch still lead the list, so only the ad rows were removed.
        assertEquals(SWITCH, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void bannerRowsPreferAnAdNotYetClickedAndOpenItsLink() throws Exception {
        MainActivity activity = launch();
        activity.saveCountry("in", "India", true);
        // Records an earlier click on one of the two banner ads, so the other one is the ad not
        // yet clicked.
        new AdsHistoryDatabase(app).recordClick("Cricket Live", "3", "BannerAd");
        BannerAdView first = banner(list(showFeed(activity)));
        assertEquals("Recipe Box", first.titleView.getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        first.findViewById(R.id.banner).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewApps.class.getName(), browser.getComponent().getClassName());
        // An http link opens in the in-app web view, with the link as the url extra.
        assertEquals("https://recipes.example/today", browser.getStringExtra("url"));

        // Both clicked now: the one clicked last is left out, and a store link opens in the market app.
        BannerAdView second = banner(list(showFeed(activity)));
        assertEquals("Cricket Live", second.titleView.getText().toString());
        second.findViewById(R.id.banner).performClick();
        // The store link arrives as a market URI set as the started intent's data.
        assertEquals(Uri.parse("market://details?id=com.example.cricket"), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static BannerAdView banner(RecyclerView list) throws InterruptedException {
        // The banner view is the first child of the ad container in the first BANNER row.
        BannerAdView banner = (BannerAdView) ((ViewGroup) row(list, BANNER).findViewById(R.id.ad_container)).getChildAt(0);
        // Returns only after the banner has loaded or failed, so its title is final.
        TestServer.waitFor(() -> banner.loaded || banner.failed);
        return banner;
    }

    private static int countType(RecyclerView list, int type) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) == type) count++;
        return count;
    }

    @Test
    public void priceCardShowsUntilAdsAreRemovedAndItsTapStartsTheChatHead() {
        // Drawing overlays is not allowed, so the tap must first ask for that permission.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        RecyclerView list = list(showFeed(activity));
        shadowOf(activity).clearNextStartedActivities();
        row(list, PRICE).performClick();
        // Started for a result, so the app hears back from the settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Once ads are removed, a newly shown feed has neither the price card nor any icon ad
        // rows.
        new AppPreferences(app).removeAds();
        RecyclerView adFree = list(showFeed(activity));
        assertEquals(-1, position(adFree, PRICE));
        assertEquals(0, countType(adFree, ICON_AD));
    }

    @Test
    public void feedSwitchTurnsTheEasyAccessNotificationOff() {
        MainActivity activity = launch();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Launching posts at least one notification.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

        Switch toggle = row(list(showFeed(activity)), SWITCH).findViewById(R.id.toggle);
        // The switch is pressed and then unchecked, the order a touch produces.
        toggle.setPressed(true);
        toggle.setChecked(false);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Read with true as the default, so reading false shows the off choice was written.
        assertFalse(app.getSharedPreferences("messenger", Context.MODE_PRIVATE).getBoolean("NotificationSwitch", true));
    }
}
