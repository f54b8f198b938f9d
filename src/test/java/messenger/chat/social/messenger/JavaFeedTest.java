/*
 * Tests three areas of the app's feed side against a local test server and the shadow framework.
 * The first is an in-house banner with nothing booked. The second is the installed-apps table kept
 * up to date by package broadcasts, delivered by looking up the manifest's receiver and calling it
 * directly, then read through the app's database helper. The third is random chat over Firebase
 * Realtime Database: screens are opened through the launcher helper or directly, the main looper
 * is drained after each action, and the test acts as a second user on the same database.
 */
package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.calvetec.messengerpro.ui.FromLauncher;
import com.calvetec.messengerpro.ui.home.MainActivity;

import messenger.chat.social.messenger.Activities.ChattingActivity;
import messenger.chat.social.messenger.Activities.MatchingActivity;
import messenger.chat.social.messenger.Helper.AppsDatabase;
import messenger.chat.social.messenger.Models.MessageData;
import messenger.chat.social.messenger.ads.BannerAdView;

/** An in-house banner with nothing booked, the installed-apps table and random chat (from the sticky notification). */
@RunWith(RobolectricTestRunner.class)
public class JavaFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void bannerWithNothingBookedStaysHidden() throws Exception {
        // The country code is written with commit, which returns only after the write, so the
        // banner sees the code when it loads.
        app.getSharedPreferences("countryData", Context.MODE_PRIVATE).edit().putString("code", "us").commit();
        BannerAdView banner = new BannerAdView(app);
        banner.setPlacement("banner1");
        banner.refresh();
        // Waits for either outcome, so the assertions below see a settled state rather than a load
        // still in progress.
        TestServer.waitFor(() -> banner.loaded || banner.failed);
        assertTrue(banner.failed);
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static int rows(String pkg) {
        // Counts the table rows for one package; 0 means the package is not tracked.
        Cursor cursor = AppsDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("appsdata", null, "PackageName=?", new String[]{pkg}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Delivers a package broadcast to the receivers the manifest registers for it, as the system does. */
    private void broadcast(String action, String pkg) throws Exception {
        broadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    private void broadcast(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match the action and package URI; otherwise the test fails
        // here instead of delivering to the wrong receiver.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void installedMessengersAreTrackedAndOthersIgnored() throws Exception {
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.telegram.messenger");
        // A package the app does not track: the broadcast is delivered but must leave no row.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        assertEquals(1, rows("org.telegram.messenger"));
        assertEquals(0, rows("com.example.game"));

        // A removal without the replacing flag must delete the package's row.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.telegram.messenger");
        assertEquals(0, rows("org.telegram.messenger"));
    }

    @Test
    public void anAppUpdateKeepsItsLaunchCount() throws Exception {
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.telegram.messenger");
        ContentValues launched = new ContentValues();
        launched.put("counter", 3);
        // Sets the launch count directly in the table, to the value three launches from the feed
        // would leave.
        AppsDatabase.getInstance(app).getWritableDatabase().update("appsdata", launched, "PackageName=?", new String[]{"org.telegram.messenger"});

        // An update: a removal flagged as replacing, then an add.
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.telegram.messenger")).putExtra(Intent.EXTRA_REPLACING, true));
        // The test expects the count of 3 to survive both the flagged removal and the add that
        // follows it.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.telegram.messenger");
        Cursor cursor = AppsDatabase.getInstance(app).getReadableDatabase()
                .query("appsdata", new String[]{"counter"}, "PackageName=?", new String[]{"org.telegram.messenger"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(3, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void twoStrangersChatInOneRoom() throws Exception {
        // The sticky notification's "Random chat" button, through the main screen.
        MainActivity main = FromLauncher.start();
        // From the main screen, the sticky notification's chat button reopens the main screen,
        // which then starts the matching screen.
        MatchingActivity matching = FromLauncher.open(FromLauncher.next(FromLauncher.open(FromLauncher.tapSticky(main, R.id.msgLayout))));
        matching.findViewById(R.id.randomChat).performClick();
        // Drains the looper so the match completes and the chat screen's intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toRoom = shadowOf(matching).getNextStartedActivity();
        // This room id is both the chat screen's extra and the child path that the stranger below
        // writes to.
        String roomId = toRoom.getStringExtra("roomId");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toRoom).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No message has arrived yet, so the loading view shows.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.loadingMsg).getVisibility());

        // The stranger: a second client of the same database, in the same room.
        DatabaseReference room = FirebaseDatabase.getInstance().getReference().child(roomId);
        List<String> strangerHeard = new ArrayList<>();
        room.addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                strangerHeard.add(snapshot.getValue(MessageData.class).getData());
            }
            public void onChildChanged(DataSnapshot snapshot, String previous) { }
            public void onChildRemoved(DataSnapshot snapshot) { }
            public void onChildMoved(DataSnapshot snapshot, String previous) { }
            public void onCancelled(DatabaseError error) { }
        });
        // push gives a new unique child key, which is stored as the message's chat id before the
        // value is written.
        DatabaseReference hello = room.push();
        MessageData fromStranger = new MessageData("stranger", roomId, "hi there", 0, System.currentTimeMillis());
        fromStranger.setChatid(hello.getKey());
        hello.setValue(fromStranger);
        // Runs the delivered callbacks so the chat screen shows the stranger's message.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chat.findViewById(R.id.recycler);
        assertEquals(View.GONE, chat.findViewById(R.id.loadingMsg).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        ((EditText) chat.findViewById(R.id.sendEdit)).setText("hello stranger");
        chat.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The stranger's listener also hears its own message, so the expected list holds both
        // messages in the order they were written.
        assertEquals(List.of("hi there", "hello stranger"), strangerHeard);
        // The chat screen stays open after sending.
        assertFalse(chat.isFinishing());
    }

    @Test
    public void twoUsersPressingMatchTogetherDoNotShareTheWaitingStranger() {
        DatabaseReference waiting = FirebaseDatabase.getInstance().getReference("waiting");
        // Empties the waiting queue so the single entry pushed next is the only one either user
        // can match.
        waiting.removeValue();
        DatabaseReference strangerRoom = waiting.push();
        strangerRoom.setValue("stranger");
        shadowOf(Looper.getMainLooper()).idle();

        MatchingActivity first = Robolectric.buildActivity(MatchingActivity.class).setup().get();
        MatchingActivity second = Robolectric.buildActivity(MatchingActivity.class).setup().get();
        // Both screens start their chats through the application's queue, which is read in order
        // below.
        shadowOf(app).clearNextStartedActivities();
        first.findViewById(R.id.randomChat).performClick();
        second.findViewById(R.id.randomChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String one = shadowOf(app).getNextStartedActivity().getStringExtra("roomId");
        String other = shadowOf(app).getNextStartedActivity().getStringExtra("roomId");
        assertTrue(strangerRoom.getKey().equals(one) || strangerRoom.getKey().equals(other));
        // Whichever user got the stranger, the two users must end up in different rooms.
        assertFalse(one.equals(other));
    }
}
