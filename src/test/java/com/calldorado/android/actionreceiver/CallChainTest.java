/*
 * Drives ActionReceiver with phone state intents and follows each one to the caller id screen. The
 * lookups go to a local SearchServer or to the AddressBook provider defined below. setUp makes a
 * new server for each test and points the application's shared client config at it, and tearDown
 * stops it. Each call() step hands one state change to a new receiver, and awaitStartedActivity
 * polls because the lookup finishes off the main thread. Other tests cover duplicate delivery, the
 * settings switches, blocking from the overlay, the kill switch, opting out and manual searches
 * through LoadingActivity.
 */
package com.calldorado.android.actionreceiver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.Search;
import com.calldorado.data.ServerAddressConfig;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.LoadingActivity;
import com.calldorado.util.CalldoradoUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import calldorado.server.SearchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone call reaching ActionReceiver runs the chain to the caller ID screen, looked up on the
 * search server stand-in; the kill switch and an opt-out stop it. A manual search from the host
 * goes the same way through LoadingActivity. The settings screen's switches and the blocked numbers
 * decide which calls get the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallChainTest {

	/**
	 * All three fields are set again in setUp for each test.
	 */
	private Application app;
	private SearchServer server;
	private ClientConfig config;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server answers from this JSON file. The numbers the tests dial rely on the entries
		// in it.
		server = new SearchServer(Paths.get("stubs/calldorado/server/search-data.json"));
		config = CalldoradoApplication.getInstance(app).getClientConfig();
		// This config is the application's shared instance, so every part of the call chain
		// searches on the local server.
		config.setServerAddress(new ServerAddressConfig(server.getUrl()));
		// Granted for every test. Tests that use contacts grant their own contacts permission on
		// top.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each state change goes to a new ActionReceiver, so anything carried from ringing to idle has
	 * to live in the application, for example in its call data.
	 */
	private void call(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		new ActionReceiver().onReceive(app, intent);
	}

	/** Waits for the search thread and the main looper, up to five seconds. */
	private Intent awaitStartedActivity() throws InterruptedException {
		// 100 rounds of 50 ms make the five-second limit. Each round idles the main looper first,
		// so work posted from the lookup thread can start the activity.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// Null means nothing started within the limit. Tests use that to show the chain stopped.
		return null;
	}

	@Test
	public void missedCallOpensTheCallerIdScreenWithTheServersAnswer() throws Exception {
		call(TelephonyManager.EXTRA_STATE_RINGING, "+45 33 12 12 12");
		// Ringing sets the shared call state to 1. No screen starts until the call goes idle.
		assertEquals(1, CalldoradoApplication.getInstance(app).getCallData().getCallState());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The idle step carries no number, so the screen's number has to come from the ringing
		// step.
		call(TelephonyManager.EXTRA_STATE_IDLE, null);

		Intent screen = awaitStartedActivity();
		assertNotNull(screen);
		assertEquals(CallerIdActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("+45 33 12 12 12", screen.getStringExtra("phone"));
		// A ringing call that goes idle without an answer gives callType 2 and screen_type 3.
		assertEquals(2, screen.getIntExtra("callType", 0));
		assertEquals(3, screen.getIntExtra("screen_type", 0));
		// The lookup result travels as a JSON string extra and is parsed back into a Search.
		Search search = Search.fromJson(new JSONObject(screen.getStringExtra("search")));
		assertEquals("Harbour Pizza", Search.getFirstItem(search).getName());
		assertTrue(screen.getBooleanExtra("isBusiness", false));
	}

	@Test
	public void anUnknownCallerWhoseSearchFailsGetsTheNumberNotTheLastContact() throws Exception {
		// Registers the AddressBook provider under the contacts authority, so contact lookups
		// reach it.
		Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4540506070");
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		// A number the address book knows gets the contact's name on the screen.
		assertEquals("Carl Holm", Search.getFirstItem(Search.fromJson(new JSONObject(awaitStartedActivity().getStringExtra("search")))).getName());

		// With the server stopped, the next lookup fails. The screen must show only the dialled
		// number and no name, not the contact from the call before.
		server.stop();
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4599887766");
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		Search search = Search.fromJson(new JSONObject(awaitStartedActivity().getStringExtra("search")));
		assertNull(Search.getFirstItem(search).getName());
		assertEquals("+4599887766", Search.getFirstItem(search).getPhones().get(0).getNumber());
	}

	@Test
	public void aCallIsHandledOnceWhileTheInitJobRuns() throws Exception {
		// Creating the job service registers its receivers, so the broadcasts below may reach more
		// than one receiver. The screen must still start only once.
		Robolectric.buildService(CalldoradoJobSchedulerService.class).create();
		for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
			// sendBroadcast goes through Robolectric's delivery instead of call(), so every
			// registered receiver sees the intent.
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4533121212"));
		}
		assertNotNull(awaitStartedActivity());
		// A second wait that returns null shows no duplicate screen followed the first.
		assertNull(awaitStartedActivity());
	}

	/** The caller-ID settings as the host opens them. */
	private ActivityController<SettingsActivity> openSettings() {
		// the platform's network names, which Robolectric's default networks leave out
		for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			// Wifi gets the name WIFI and every other network type gets MOBILE.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The settings screen is opened the way a host app would, after it has applied an opt-in
		// choice.
		CalldoradoUtils.applyOptinChoice(host, true, true);
		Calldorado.createCalldoradoSettingsActivity(host);
		// The intent the host started is handed to a controller, so the test can click views and
		// drive the screen's lifecycle.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
	}

	@Test
	public void noAnswerSwitchDecidesOnAnUnansweredOutgoingCall() throws Exception {
		ActivityController<SettingsActivity> settings = openSettings();
		// OFFHOOK and then idle, with no ringing, is the unanswered outgoing call. While the
		// switch is on it gets the screen.
		call(TelephonyManager.EXTRA_STATE_OFFHOOK, "+4533121212");
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNotNull(awaitStartedActivity());

		// Clicking this view flips the no-answer switch. Pausing and stopping runs the lifecycle
		// as if the user had left the screen.
		settings.get().findViewById(8304).performClick();
		settings.pause().stop();
		call(TelephonyManager.EXTRA_STATE_OFFHOOK, "+4533121212");
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(awaitStartedActivity());
	}

	@Test
	public void aNumberBlockedFromTheOverlayIsMutedAndListed() throws Exception {
		// The server config activates blocking.
		Bundle serverConfig = new Bundle();
		serverConfig.putBoolean("isBlockingActivated", true);
		config.loadConfigBundle(serverConfig);
		// Clearing the application singleton makes the next getInstance build its parts again from
		// stored config. That is why the server address has to be set a second time.
		ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
		CalldoradoApplication.getInstance(app).getClientConfig().setServerAddress(new ServerAddressConfig(server.getUrl()));
		// Overlay drawing is allowed, so the ringing call can show the overlay that the next lines
		// click.
		ShadowSettings.setCanDrawOverlays(true);
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4533121212");
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the view tagged 4 on the overlay blocks the ringing number.
		CalldoradoApplication.getInstance(app).getWicController().getWic().findViewWithTag(4).performClick();
		call(TelephonyManager.EXTRA_STATE_IDLE, null);

		AudioManager audio = app.getSystemService(AudioManager.class);
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4533121212");
		shadowOf(Looper.getMainLooper()).idle();
		// A second call from the blocked number mutes the ring stream and shows no overlay. Going
		// idle unmutes it, and no screen follows.
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
		assertNull(CalldoradoApplication.getInstance(app).getWicController().getWic());
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
		assertNull(awaitStartedActivity());

		SettingsActivity settings = openSettings().get();
		// This settings view opens BlockActivity, which is checked by its class name.
		settings.findViewById(8106).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(BlockActivity.class.getName(), open.getComponent().getClassName());
		// The list is the first child of the content view. The title is its first row and the
		// blocked number its third.
		ViewGroup list = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(BlockActivity.class, open).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		// The title is compared with the app's own dialog text instead of a literal, so the test
		// does not depend on the wording.
		assertEquals(sdk.DialogTextHolder.getInstance(app).blockedNumbersTitle, ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("+4533121212", ((TextView) list.getChildAt(2)).getText().toString());
	}

	@Test
	public void killSwitchAndOptOutStopTheChain() throws Exception {
		config.setKillSwitch(true);
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4533121212");
		// With the kill switch on, ringing does not even set the call state.
		assertEquals(0, CalldoradoApplication.getInstance(app).getCallData().getCallState());
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(awaitStartedActivity());

		config.setKillSwitch(false);
		// With the kill switch off again, an opt-out by itself still stops the screen.
		CalldoradoUtils.applyOptinChoice(app, false, true);
		call(TelephonyManager.EXTRA_STATE_RINGING, "+4533121212");
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(awaitStartedActivity());
	}

	@Test
	public void manualSearchShowsLoadingThenTheResult() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CalldoradoUtils.applyOptinChoice(host, true, true);
		Calldorado.search(host, new CDOPhoneNumber("+46 70 123 45 67"));

		Intent loading = shadowOf(host).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		// The search is sent as a broadcast and read as the last one sent.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.calldorado.android.intent.SEARCH", broadcast.getAction());
		// The phone extra must not contain the dialled digits as plain text.
		assertTrue(!broadcast.getStringExtra("phone").contains("4670"));

		LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
		// The broadcast is handed to a new ActionReceiver by hand, which starts the lookup on the
		// server.
		new ActionReceiver().onReceive(app, broadcast);
		Intent result = null;
		// This is the same polling as awaitStartedActivity, but on the loading screen, because
		// that screen starts the result itself.
		for (int i = 0; i < 100 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			result = shadowOf(screen).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertNotNull(result);
		assertEquals(CallerIdActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Anna Berg", Search.getFirstItem(Search.fromJson(new JSONObject(result.getStringExtra("search")))).getName());
		// The loading screen finishes once it has started the result.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void manualSearchesAreLimitedToFourAMinute() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CalldoradoUtils.applyOptinChoice(host, true, true);
		// Each of the first four searches starts the loading screen. The fifth, within the same
		// minute, starts nothing.
		for (int i = 0; i < 4; i++) {
			Calldorado.search(host, new CDOPhoneNumber("+46 70 123 45 67"));
			assertNotNull(shadowOf(host).getNextStartedActivity());
		}
		Calldorado.search(host, new CDOPhoneNumber("+46 70 123 45 67"));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void manualSearchOfAContactIsAnsweredFromTheAddressBook() throws Exception {
		Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CalldoradoUtils.applyOptinChoice(host, true, true);
		// The count is taken before the search, so the check below shows a known contact sends no
		// search broadcast.
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		Calldorado.search(host, new CDOPhoneNumber("+45 40 50 60 70"));

		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
		Intent loading = shadowOf(host).getNextStartedActivity();
		// The LOCAL_CONTACT extra makes the loading screen start the result at once from the
		// address book, so no polling is needed.
		assertTrue(loading.getBooleanExtra("LOCAL_CONTACT", false));
		LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
		Intent result = shadowOf(screen).getNextStartedActivity();
		assertEquals(CallerIdActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("+45 40 50 60 70", result.getStringExtra("phone"));
		Search search = Search.fromJson(new JSONObject(result.getStringExtra("search")));
		assertEquals("Carl Holm", Search.getFirstItem(search).getName());
		// The number keeps the spacing it was searched with, and the first item's source is
		// "contact".
		assertEquals("contact", Search.getFirstItem(search).getSource());
	}

	/** The phone's address book: one contact, Carl Holm, with one number. */
	public static class AddressBook extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, and each row's values are filled in by
			// position.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			// The phone lookup strips every non-digit from the last path segment and matches on
			// the suffix 40506070. It returns contact id 7 and the name.
			if (uri.getPath().startsWith("/phone_lookup/") && uri.getLastPathSegment().replaceAll("[^0-9]", "").endsWith("40506070")) {
				cursor.addRow(new Object[] {"7", "Carl Holm"});
			} else if (uri.getPath().startsWith("/data/phones") && "7".equals(args[0])) {
				cursor.addRow(new Object[] {"+4540506070", 2});
			}
			// Any other query gets an empty cursor with the requested columns.
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			// The write methods change nothing. Insert returns null and delete and update return
			// 0.
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
