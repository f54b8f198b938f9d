/*
 * Robolectric tests that open SettingsActivity the way a host activity does, by catching the
 * intent the settings entry point starts and building the activity from it. They check that
 * switches change the saved Setting, that rows show wording, that repeated version taps toggle
 * debug options, and that the delete, licences and support controls open the right dialogs and
 * screens. setUp gives the user a Danish SIM, the phone-state permission and named network types,
 * and records the opt-in, so each test starts from a resumed settings screen. Saved values are
 * read back through the application singleton's ClientConfig after the controller is paused and
 * stopped.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.util.CalldoradoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sdk.DialogTextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caller-ID settings as the host opens them (Calldorado.createCalldoradoSettingsActivity): a
 * switch changes the Setting that the call chain reads; the delete-data dialog, the licences
 * screen and the support e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;
    /**
     * Rebuilt before each test; the controller drives the lifecycle and settings is the activity
     * it holds.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;
    private DialogTextHolder texts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        texts = DialogTextHolder.getInstance(app);
        // A user in the EEA (Danish SIM) who has accepted the caller ID.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("dk");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the platform's network names, which Robolectric's default networks leave out
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Wi-Fi entries are named WIFI and every other network MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the opt-in, with both flags true, before settings are opened.
        CalldoradoUtils.applyOptinChoice(host, true, true);
        Calldorado.createCalldoradoSettingsActivity(host);
        // The entry point only starts an intent; the test checks its target and builds the
        // activity from that same intent, so its extras are kept.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        settings = controller.get();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null when there is
     * none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A label may sit inside a clickable parent, so this climbs parents until one has a click
     * listener; a label that is not found leaves view null and the loop throws. Idling the looper
     * lets the click's posted work run.
     */
    private static void press(Dialog dialog, String button) {
        View view = find(dialog.getWindow().getDecorView(), button);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesChangeTheSettingsTheCallChainReads() {
        SwitchCompat missedCall = settings.findViewById(8302);
        SwitchCompat completedCall = settings.findViewById(8303);
        // The missed-call switch starts checked, so one click turns it off.
        assertTrue(missedCall.isChecked());
        missedCall.performClick();
        completedCall.performClick();
        // The settings are read only after pause and stop.
        controller.pause().stop();
        assertFalse(CalldoradoApplication.getInstance(app).getClientConfig().getSetting().isMissedCall());
        assertFalse(CalldoradoApplication.getInstance(app).getClientConfig().getSetting().isCompletedCall());
        // The unknown-caller switch was not touched and stays on.
        assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().getSetting().isUnknownCaller());
    }

    @Test
    public void aSwitchTappedAfterComingBackFromTheAppDetailsWithoutAGrantIsSaved() {
        controller.pause().stop();
        // Flags a return from the app-details screen before the restart, so the click below
        // happens on that path.
        CalldoradoApplication.getInstance(app).getClientConfig().setReturningFromAppSettings(true);
        controller.restart().resume();
        ((SwitchCompat) settings.findViewById(8302)).performClick();
        controller.pause().stop();
        assertFalse(CalldoradoApplication.getInstance(app).getClientConfig().getSetting().isMissedCall());
    }

    /**
     * Appends every TextView's text in depth-first order, empty texts included.
     */
    private static void texts(View view, java.util.List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void rowsShowWordingNotTheirTextsNames() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(settings.getWindow().getDecorView(), shown);
        assertTrue(shown.contains(texts.missedCallTitle));
        for (String text : shown) {
            // Fails on any text that ends in a space followed by title, description, text, message
            // or label, case-insensitively; the text itself is the failure message.
            assertFalse(text, text.matches("(?i).+ (title|description|text|message|label)"));
        }
    }

    @Test
    public void versionTapsSwitchDebugModeThenFileLoggingThenMailTheLog() {
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        boolean debug = config.isDebugMode();
        boolean fileLogging = config.isFileLoggingEnabled();
        // Three taps flip debug mode, the fourth flips file logging in both config and Logger, and
        // the fifth starts a mail whose body holds what was logged and resets the tap counter to
        // 0.
        TextView version = settings.findViewById(8309);
        version.performClick();
        version.performClick();
        version.performClick();
        assertEquals(!debug, config.isDebugMode());
        version.performClick();
        assertEquals(!fileLogging, config.isFileLoggingEnabled());
        assertEquals(!fileLogging, Logger.isFileLoggingEnabled());
        Logger.warn("SettingsActivityTest", "logged after the 4th tap");
        version.performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("logged after the 4th tap"));
        assertEquals(0, SettingsActivity.debugTapCount);
        // Four more taps flip file logging back, so it ends at its starting value.
        for (int tap = 0; tap < 4; tap++) {
            version.performClick();
        }
        assertEquals(fileLogging, Logger.isFileLoggingEnabled());
    }

    @Test
    public void deleteDataAsksFirst() {
        settings.findViewById(8114).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), texts.deleteDataTitle));
        // Cancel is matched upper-cased, while the confirm label below is matched as it stands.
        press(dialog, texts.cancelButton.toUpperCase());
        assertFalse(dialog.isShowing());

        settings.findViewById(8114).performClick();
        dialog = ShadowDialog.getLatestDialog();
        press(dialog, texts.deleteDataConfirm);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void licencesScreenAndSupportMail() {
        settings.findViewById(8116).performClick();
        // The licences intent is read from the application's shadow, not from the settings
        // activity's.
        Intent licences = shadowOf(app).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), licences.getComponent().getClassName());
        LicensesActivity screen = Robolectric.buildActivity(LicensesActivity.class, licences).setup().get();
        assertEquals(texts.licensesText, ((TextView) screen.findViewById(R.id.textView)).getText().toString());

        ((View) settings.findViewById(8112).getParent()).performClick();
        press(ShadowDialog.getLatestDialog(), texts.sendLogDialogConfirm);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertNotNull(mail);
        // Accepts either a bare send intent or one wrapped in a chooser.
        Intent send = Intent.ACTION_CHOOSER.equals(mail.getAction()) ? mail.getParcelableExtra(Intent.EXTRA_INTENT) : mail;
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
