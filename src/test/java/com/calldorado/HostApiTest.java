/*
 * Robolectric tests of calls a host app makes into the caller-ID SDK and of what the SDK then
 * shows. Tests change shared SDK state through CalldoradoApplication's client config and stored
 * preferences, then drive the SDK's activities, services and receivers by hand from intents that
 * Robolectric records: started activities and services, scheduled alarms and pending intents. Each
 * step needs the previous step's recorded intent, so the order within a test matters.
 */
package com.calldorado;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.UnpaidBillingService;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.notifications.CallReminderNotificationReceiver;
import com.calldorado.android.notifications.ReoptinNotificationReceiver;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.UserProfile;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.NotificationScheduler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host reads and opens (settings, enabled state, custom view), the premium check against
 * the billing stand-in, and the SDK's notifications shown by their receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {

	@Test
	public void settingsAndEnabledStateFollowTheOptinChoice() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// An opt-in choice of true turns the SDK on and leaves the user settings not all disabled;
		// false in the same place turns it off.
		CalldoradoUtils.applyOptinChoice(host, true, true);
		assertTrue(Calldorado.isEnabled(host));
		assertFalse(Calldorado.getUserSettings(host).isAllDisabled());
		CalldoradoUtils.applyOptinChoice(host, false, true);
		assertFalse(Calldorado.isEnabled(host));

		Calldorado.createCalldoradoSettingsActivity(host);
		Intent settings = shadowOf(host).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Calldorado.addCustomView(new CalldoradoCustomView(host));
		// A null context yields null settings rather than an exception.
		assertEquals(null, Calldorado.getUserSettings(null));
	}

	@Test
	public void hostsAfterCallViewShowsOnTheCallerIdScreenAndTextsTheCaller() {
		Application app = RuntimeEnvironment.getApplication();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Calldorado.addCustomView(new messenger.chat.social.messenger.calldorado.SmsCustomView(host));
		// The host's custom view is registered first, so the caller screen built next contains its
		// message field and send button; screen_type 3 and the phone extra match the values the
		// reminder check below uses.
		android.app.Activity screen = Robolectric.buildActivity(com.calldorado.android.ui.CallerIdActivity.class,
				new Intent(app, com.calldorado.android.ui.CallerIdActivity.class).putExtra("screen_type", 3).putExtra("phone", "+4533121212")).setup().get();

		android.widget.EditText message = screen.findViewById(messenger.chat.social.messenger.R.id.message_edittext);
		message.setText("Call you back soon");
		// The permission is granted before the tap; Robolectric's SMS manager then records the
		// number and text sent.
		shadowOf(app).grantPermissions(android.Manifest.permission.SEND_SMS);
		screen.findViewById(messenger.chat.social.messenger.R.id.send_message_button).performClick();
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+4533121212", sent.getDestinationAddress());
		assertEquals("Call you back soon", sent.getText());
	}

	@Test
	public void unpaidBillingAnswerKeepsTheAdsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserProfile billing = UserProfile.fromJson(new JSONObject("{\"skus\":[\"premium_year\"]}"));
		CalldoradoApplication.getInstance(app).getClientConfig().setBillingInfo(billing);
		// Ads are switched off first, so the true at the end shows that the premium check turned
		// them back on.
		CalldoradoApplication.getInstance(app).getClientConfig().setShowAds(false);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding to the store's billing intent connects to UnpaidBillingService's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", UnpaidBillingService.class.getName()),
				Robolectric.buildService(UnpaidBillingService.class).create().get().onBind(bind));

		// startCalldorado starts the premium check.
		Calldorado.startCalldorado(Robolectric.buildActivity(Activity.class).setup().get());
		Intent start = shadowOf(app).getNextStartedService();
		// Skips other services started alongside; if GoogleSyncService never starts, start becomes
		// null and the loop throws.
		while (!GoogleSyncService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(app).getNextStartedService();
		}
		// The command is run here by hand and the looper idled so its posted results arrive.
		Robolectric.buildService(GoogleSyncService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().shouldShowAds());
		// At least one connection has been unbound after the check.
		assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
	}

	@Test
	public void reminderAndReoptinAlarmsShowTheirNotifications() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = app.getSystemService(NotificationManager.class);

		// The host app's launcher screen, which the re-opt-in notification opens.
		android.content.ComponentName launcher = new android.content.ComponentName(app, Activity.class);
		// Together with the filter below, a launch intent for the app resolves to this activity.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
		// The server config asks for re-opt-in reminders 1 and 3 days after install; the init job
		// schedules them, and the alarm hands its intent to the receiver.
		app.getSharedPreferences("calldorado.conf", 0).edit().putBoolean("reOptinEnable", true).putString("syncTrigger", "install")
				.putString("reActivateNotificationConditions", "triggers=install;days=1,3;hours=18").commit();
		// Called only after the commit, since the schedule depends on the stored config.
		NotificationScheduler.scheduleReoptinNotifications(app);
		Intent fired = null;
		// Finds the alarm whose intent carries notificationId 33; the last such alarm wins, and
		// none at all leaves fired null and fails the next line.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms()) {
			Intent saved = shadowOf(alarm.operation).getSavedIntent();
			if (saved.getIntExtra("notificationId", 0) == 33) {
				fired = saved;
			}
		}
		assertEquals(ReoptinNotificationReceiver.class.getName(), fired.getComponent().getClassName());
		// Robolectric does not fire the alarm, so the receiver gets the saved intent directly.
		new ReoptinNotificationReceiver().onReceive(app, fired);
		Notification reoptin = shadowOf(manager).getNotification(33);
		assertNotNull(reoptin);
		// Its tap opens the host, whose start of the SDK shows the opt-in again.
		Activity reopened = Robolectric.buildActivity(Activity.class, shadowOf(reoptin.contentIntent).getSavedIntent()).setup().get();
		// Overlays allowed and the opt-in marked as already shown, so the opt-in that appears is
		// the re-opt-in, tagged with RE_OPTIN_NOTIFICATION as its origin; -1 as the default
		// catches a missing extra.
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
		CalldoradoApplication.getInstance(app).getClientConfig().setOptInHasBeenShown(true);
		Calldorado.startCalldorado(reopened);
		Intent optin = shadowOf(app).getNextStartedActivity();
		assertEquals(com.calldorado.permissions.DynamicOptIn.class.getName(), optin.getComponent().getClassName());
		assertEquals(Calldorado.OptinSource.RE_OPTIN_NOTIFICATION.ordinal(), optin.getIntExtra("origin", -1));

		// The server config asks for a reminder 30 minutes after a missed call; the after-call screen sets it.
		CalldoradoApplication.getInstance(app).getClientConfig().setAftercallNotificationsSetup("types=missed;delay=30;limit=3");
		// The search extra gives the caller a name, which the reminder then shows as its text.
		Robolectric.buildActivity(com.calldorado.android.ui.CallerIdActivity.class, new Intent(app, com.calldorado.android.ui.CallerIdActivity.class)
				.putExtra("screen_type", 3).putExtra("phone", "+4533121212").putExtra("search", "{\"ret\":0,\"items\":[{\"name\":\"Harbour Pizza\"}]}")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent due = null;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms()) {
			Intent saved = shadowOf(alarm.operation).getSavedIntent();
			// Matches the reminder by its receiver, not by id, since the id itself is checked
			// next; the default of -1 tells a missing id from 0.
			if (saved.getComponent() != null && CallReminderNotificationReceiver.class.getName().equals(saved.getComponent().getClassName())) {
				due = saved;
			}
		}
		assertEquals(0, due.getIntExtra("notificationId", -1));
		new CallReminderNotificationReceiver().onReceive(app, due);
		Notification reminder = shadowOf(manager).getNotification(due.getIntExtra("notificationId", -1));
		assertNotNull(reminder);
		assertEquals("Harbour Pizza", shadowOf(reminder).getContentText());
		// Tapping the reminder opens the dialer on the caller's number rather than placing a call.
		Intent dial = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+4533121212", dial.getDataString());
	}
}
