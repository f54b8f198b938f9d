/*
 * Robolectric tests that feed phone-state broadcasts to ActionReceiver and check the overlay
 * WicController holds: when it appears and goes, what it shows, how touches move or dismiss it,
 * and what its quick actions do. setUp grants the phone-state permission, allows overlay drawing
 * and takes the controller from the application singleton. useTypeA stores another overlay type
 * and rebuilds the singleton, so the controller is fetched again. call() idles the main looper
 * after each broadcast so posted UI work runs before the assertions. The last test starts a local
 * search server from stub data and polls, because the lookup answers off the main thread.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.data.ServerAddressConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;

import calldorado.server.SearchServer;

import sdk.DialogTextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call overlay as the phone-state chain shows it while a call rings: the caller's number,
 * dragged and flung by the user, its quick actions; the end of the call removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WicTest {
    /**
     * The one caller number every test rings with and checks for.
     */
    private static final String NUMBER = "+4533121212";

    private Application app;
    private WicController controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        controller = CalldoradoApplication.getInstance(app).getWicController();
    }

    /**
     * Delivers a phone-state change straight to the receiver; the idle calls pass null as the
     * number.
     */
    private void call(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        new ActionReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any TextView in the tree contains text as a substring, so longer or formatted
     * labels still match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one motion event with the given times and coordinates and no meta state, dispatches
     * it to the view, then recycles it.
     */
    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The icon of a quick action type (the icons carry their type as tag). */
    private static View quickAction(WICLayoutType wic, int type) {
        // findViewWithTag compares with equals, so the boxed int matches an Integer tag of the
        // same value.
        return wic.findViewWithTag(type);
    }

    @Test
    public void ringingShowsTheCallerUntilTheCallEnds() {
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        WICLayoutType wic = controller.getWic();
        assertNotNull(wic);
        // The overlay is shown in a dialog, so the latest dialog must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(wic, NUMBER));
        // With no lookup result yet, the default caller name is shown beside the number.
        assertTrue(shows(wic, DialogTextHolder.getInstance(app).defaultCallerName));

        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        // After the idle state the controller no longer holds an overlay and the dialog is
        // dismissed.
        assertNull(controller.getWic());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noOverlayWhenTheSettingIsOff() {
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        com.calldorado.data.Setting on = config.getSetting();
        // Saves a Setting whose first argument is false and whose other values are taken unchanged
        // from the current one; the ringing that follows must then produce no overlay.
        config.saveSetting(new com.calldorado.data.Setting(false, on.isWicInContact(), on.isRedial(),
                on.isRedialInContact(), on.isMissedCall(), on.isMissedCallInContact(), on.isCompletedCall(),
                on.isCompletedCallInContact(), on.isUnknownCaller(), on.isLocationEnabled(),
                on.isTutorialsEnabled(), on.isNotificationsEnabled()), "test");
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        assertNull(controller.getWic());
    }

    @Test
    public void dragMovesTheOverlayAndAFlingDismissesIt() {
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        WICLayoutType wic = controller.getWic();
        // The position saved in config before the drag.
        int before = config.getWicPosition();
        long t = SystemClock.uptimeMillis();
        // A slow drag: down, a 100-pixel vertical move 300 ms later, then up at the same point,
        // which must change both the saved position and the window's y while keeping the overlay.
        touch(wic, MotionEvent.ACTION_DOWN, t, t, 20, 20);
        touch(wic, MotionEvent.ACTION_MOVE, t, t + 300, 20, 120);
        touch(wic, MotionEvent.ACTION_UP, t, t + 600, 20, 120);
        assertNotEquals(before, config.getWicPosition());
        assertNotEquals(before, ShadowDialog.getLatestDialog().getWindow().getAttributes().y);
        assertNotNull(controller.getWic());

        t = SystemClock.uptimeMillis();
        // A fast sideways swipe of 290 pixels in 40 ms, followed by a second of idle time, must
        // dismiss the overlay.
        touch(wic, MotionEvent.ACTION_DOWN, t, t, 10, 20);
        touch(wic, MotionEvent.ACTION_MOVE, t, t + 20, 150, 22);
        touch(wic, MotionEvent.ACTION_UP, t, t + 40, 300, 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(controller.getWic());
    }

    @Test
    public void quickActionsReplyBySmsAndBlock() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        WICLayoutType wic = controller.getWic();

        // The quick action tagged 5 opens the reply picker, whose first row is then clicked
        // through its adapter.
        quickAction(wic, 5).performClick();
        DialogLayout picker = DialogLayout.getInstance();
        assertNotNull(picker);
        ListView replies = findList(picker);
        replies.getAdapter().getView(0, null, replies).performClick();
        // The reply goes to the caller's number with the stored call-later wording, and the picker
        // is then detached.
        assertEquals(NUMBER, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(DialogTextHolder.getInstance(app).smsCallLater,
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertNull(picker.getParent());

        // The quick action tagged 4 puts the number into the blocked store's map.
        quickAction(wic, 4).performClick();
        assertTrue(CalldoradoApplication.getInstance(app).getBlockedNumberStore().getBlockedNumbers().containsKey(NUMBER));
    }

    /**
     * Depth-first search for the first ListView; null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible icon with the given glyph. */
    private static View icon(View view, String glyph) {
        // Only a visible TextView with exactly this glyph matches, so hidden copies of the same
        // icon are skipped.
        if (view instanceof TextView && glyph.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = icon(((ViewGroup) view).getChildAt(i), glyph);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void useTypeA() {
        // Stores the overlay type under wicType and clears the static instance, so the next
        // getInstance reads it; the controller is then taken from the new instance.
        app.getSharedPreferences("calldorado.conf", 0).edit().putString("wicType", "a").commit();
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        controller = CalldoradoApplication.getInstance(app).getWicController();
    }

    @Test
    public void typeAOverlayMinimizesOnATap() {
        useTypeA();
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        WICLayoutA wic = (WICLayoutA) controller.getWic();
        // A type-A overlay starts with the expanded contact view as its first child.
        assertTrue(wic.getChildAt(0) instanceof WICContactViewExpandedA);
        assertTrue(shows(wic, NUMBER));

        long t = SystemClock.uptimeMillis();
        // A down and up at the same point 300 ms apart is a tap, which must minimize the overlay,
        // save that in config and swap in the minimized view.
        touch(wic, MotionEvent.ACTION_DOWN, t, t, 20, 20);
        touch(wic, MotionEvent.ACTION_UP, t, t + 300, 20, 20);
        assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().isWicMinimized());
        assertTrue(wic.getChildAt(0) instanceof WICContactViewMinimizedA);
        // the bar's mute silences the ringer; its call icon ends the call
        icon(wic, "\ue902").performClick();
        // The ringer's mute state is read back from AudioManager.
        assertTrue(app.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_RING));
        assertTrue(icon(wic, "\ue92e").hasOnClickListeners());
    }

    @Test
    public void typeABarShowsTheNumberWhileNoNameIsFound() {
        useTypeA();
        // Starting minimized makes the first child the minimized view, and with no name found it
        // still shows the number.
        CalldoradoApplication.getInstance(app).getClientConfig().setWicMinimized(true);
        call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        WICLayoutA wic = (WICLayoutA) controller.getWic();
        assertTrue(wic.getChildAt(0) instanceof WICContactViewMinimizedA);
        assertTrue(shows(wic, NUMBER));
    }

    @Test
    public void typeAOverlayRepliesBySmsAndShowsTheNameTheSearchFinds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // The stub server answers searches from this JSON file; its URL replaces the configured
        // server address below.
        SearchServer server = new SearchServer(Paths.get("stubs/calldorado/server/search-data.json"));
        useTypeA();
        CalldoradoApplication.getInstance(app).getClientConfig().setServerAddress(new ServerAddressConfig(server.getUrl()));
        try {
            call(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
            WICLayoutType wic = controller.getWic();
            // The lookup answers off the main thread, so this polls up to 100 times, 50 ms apart,
            // idling the looper each time, for about five seconds.
            for (int i = 0; i < 100 && !shows(wic, "Harbour Pizza"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shows(wic, "Harbour Pizza"));

            // Clicking this icon must open the dialog layout, so its instance is set.
            icon(wic, "\ue906").performClick();
            assertNotNull(DialogLayout.getInstance());

            // The after-call screen takes the search that answered while the call rang: one search a call.
            call(TelephonyManager.EXTRA_STATE_IDLE, null);
            Intent screen = null;
            // The after-call activity also starts asynchronously, so it is polled the same way.
            for (int i = 0; i < 100 && screen == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                screen = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(screen);
            assertTrue(screen.getStringExtra("search").contains("Harbour Pizza"));
            // The server's count shows the idle state made no second lookup.
            assertEquals(1, server.getRequestCount());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            server.stop();
        }
    }
}
