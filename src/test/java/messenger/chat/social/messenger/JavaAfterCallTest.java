/*
 * Drives the caller-ID SDK's after-call screen as a user would. The program is started, the SDK is
 * pointed at a local search server, and a missed call is simulated with phone-state broadcasts.
 * The screen the SDK starts is then built and its buttons are tapped, and each tap's started
 * intent is checked for its target screen and extras. SMS sending is followed through the SDK's
 * permission screen to the shadow SMS manager, and a last test builds the screen directly to check
 * an empty message.
 */
package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.data.ServerAddressConfig;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calvetec.messengerpro.ui.FromLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;
import java.util.Arrays;

import calldorado.server.SearchServer;
import messenger.chat.social.messenger.Activities.FbWebViewActivity;
import messenger.chat.social.messenger.Activities.FreeApps;
import messenger.chat.social.messenger.Activities.MatchingActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;

/** The app's own view on the caller-ID SDK's after-call screen, registered when the main screen starts the SDK. */
@RunWith(RobolectricTestRunner.class)
public class JavaAfterCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh before each test from a JSON data file, resolved against the working
     * directory, and stopped after the test.
     */
    private SearchServer server;

    @Before
    public void setUp() throws Exception {
        server = new SearchServer(Paths.get("stubs/calldorado/server/search-data.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void call(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // The broadcast goes straight to the SDK's receiver rather than through system delivery,
        // so it runs synchronously on the test thread.
        new ActionReceiver().onReceive(app, intent);
    }

    /** The program's start, then a missed call: the SDK's after-call screen. */
    private CallerIdActivity afterCall() throws Exception {
        FromLauncher.start();
        // Points the SDK's server address at the local search server for this test.
        CalldoradoApplication.getInstance(app).getClientConfig().setServerAddress(new ServerAddressConfig(server.getUrl()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clears the intents started during startup so that the loop below sees only what the call
        // starts.
        shadowOf(app).clearNextStartedActivities();
        call(TelephonyManager.EXTRA_STATE_RINGING, "33121212");
        // Ringing followed by idle, with no answer in between, is the missed-call sequence. The
        // idle broadcast carries no number.
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Polls up to 100 rounds, sleeping 50 ms in each, about five seconds in total, and runs
        // queued main-looper work every round. Started intents for other screens are consumed and
        // skipped.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && CallerIdActivity.class.getName().equals(next.getComponent().getClassName()))
                return Robolectric.buildActivity(CallerIdActivity.class, next).setup().get();
            Thread.sleep(50);
        }
        // Reached only when no started intent targeted the after-call screen in any round.
        throw new AssertionError("no after-call screen");
    }

    private Intent tap(CallerIdActivity screen, int button) {
        // Clearing first makes the return value the intent started by this click, or null when the
        // click started none.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shortcutsOpenFacebookFreeAppsGamesRandomChatAndWhatsApp() throws Exception {
        // In the expected chat link below, digits are added in front of the caller's 33121212. The
        // SIM country set here is the only country input in this test.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("dk");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // An installed package whose activity accepts https VIEW links with the default category,
        // so an intent aimed at that package can resolve.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, links);

        CallerIdActivity screen = afterCall();
        int[] facebook = {R.id.cd_facebook_button_home, R.id.cd_facebook_button_messages, R.id.cd_facebook_button_search, R.id.cd_facebook_button_friends};
        String[] pages = {"https://m.facebook.com/home.php", "https://m.facebook.com/messages", "https://m.facebook.com/search/?query=fb",
                "https://m.facebook.com/friends/center/friends/"};
        // Parallel to the two arrays above: home opens tab 0, messages tab 2, search tab 3 and
        // friends tab 1. The -1 default in the check means the extra was missing.
        int[] tabs = {0, 2, 3, 1};
        for (int i = 0; i < facebook.length; i++) {
            Intent browser = tap(screen, facebook[i]);
            assertEquals(FbWebViewActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(pages[i], browser.getStringExtra("URL"));
            assertEquals(tabs[i], browser.getIntExtra("tab", -1));
        }
        assertEquals(FreeApps.class.getName(), tap(screen, R.id.cd_social_button).getComponent().getClassName());
        Intent games = tap(screen, R.id.cd_games_button);
        assertEquals(WebviewApps.class.getName(), games.getComponent().getClassName());
        assertEquals("Free Games", games.getStringExtra("name"));
        assertEquals(MatchingActivity.class.getName(), tap(screen, R.id.cd_conference_button).getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.message_edittext)).setText("call me back");
        Intent whatsAppChat = tap(screen, R.id.send_whatsapp_button);
        assertEquals("com.whatsapp", whatsAppChat.getPackage());
        // Spaces in the typed text appear as plus signs in the query, as form encoding writes
        // them.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=4533121212&text=call+me+back"), whatsAppChat.getData());
    }

    @Test
    public void smsAsksForThePermissionThenSendsToTheCaller() throws Exception {
        CallerIdActivity screen = afterCall();
        ((EditText) screen.findViewById(R.id.message_edittext)).setText("call me back");
        // Without SEND_SMS granted, the send button starts the SDK's permission screen instead of
        // sending.
        Intent check = tap(screen, R.id.send_message_button);
        assertEquals(PermissionCheckActivity.class.getName(), check.getComponent().getClassName());

        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotNull(request);
        // Granted in the shadow before the callback, so any checks made while the result is
        // handled see the permission.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // One grant result per requested permission, all granted, so the array length matches the
        // request.
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        // The permission screen is taken through the rest of its lifecycle and the looper is
        // drained, so a send queued by the result or by closing the screen runs before the checks.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The SMS goes to the raw caller number, without the digits added in the chat link.
        assertEquals("33121212", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("call me back", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /** With the permission granted, the send button on an empty message box sends nothing. */
    @Test
    public void smsWithAnEmptyMessageSendsNothing() {
        FromLauncher.start();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Built straight from an explicit intent with the screen type and phone extras, skipping
        // the server and the call simulation. No text is typed into the message box.
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, new Intent(app, CallerIdActivity.class)
                .putExtra("screen_type", 3).putExtra("phone", "+4533121212")).setup().get();
        screen.findViewById(R.id.send_message_button).performClick();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
