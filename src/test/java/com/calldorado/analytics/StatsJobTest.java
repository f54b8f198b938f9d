/*
 * Runs the stats path under Robolectric: the init job is scheduled and run, reported events are
 * stored by StatsCommunicationService, and replaying the daily alarm into StatsReceiver sends them
 * to a local StatsServer. A second test takes the start path of an app that targets API 25, which
 * goes through InitService instead of the job. A third test shows that a failed dispatch leaves
 * events in the database. All three tests share the process-wide StatsDatabaseHelper singleton, so
 * it is cleared before each one.
 */
package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.PersistableBundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.permissions.services.InitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import calldorado.server.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The init job registers the SDK's receivers, asks for the device id and sets the daily stats
 * alarm; events reported through StatsReceiver are kept in stats.db until the alarm dispatches them
 * to the stats server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJobTest {

	/**
	 * Runs before every test. Nulling the static field makes the next getInstance build a new
	 * helper on the current application.
	 */
	@Before
	public void freshDatabase() {
		// The helper keeps the first context it was given for the life of the process; each test
		// has its own application.
		ReflectionHelpers.setStaticField(StatsDatabaseHelper.class, "instance", null);
	}

	@Test
	public void initJobRegistersReceiversAndTheDailyAlarmSendsStoredEvents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StatsServer server = new StatsServer();
		try {
			// The client config is pointed at the local server before anything is dispatched,
			// because dispatch sends to whatever stats URL the config holds.
			CalldoradoApplication.getInstance(app).getClientConfig().setStatsUrl(server.getUrl());

			// Source 1 is passed again later in the job's extras. get(0) assumes the job just
			// scheduled is the first pending one.
			CalldoradoJobSchedulerService.schedule(app, 1);
			assertEquals(666, app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());
			// Creating the service is enough to register the receivers dynamically. The loop then
			// looks for an ActionReceiver whose filter includes COMM_END.
			CalldoradoJobSchedulerService job = Robolectric.buildService(CalldoradoJobSchedulerService.class).create().get();
			boolean actionReceiver = false;
			for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
				// The |= keeps the flag true once any registered wrapper matches, so the order of
				// registration does not matter.
				actionReceiver |= wrapper.broadcastReceiver instanceof ActionReceiver
						&& wrapper.intentFilter.hasAction("com.calldorado.android.intent.COMM_END");
			}
			assertTrue(actionReceiver);

			PersistableBundle extras = new PersistableBundle();
			extras.putInt("job_scheduler_source", 1);
			// The test builds JobParameters by hand with id 666 and the extras above, and nulls
			// for the other objects, because it calls onStartJob itself instead of letting a
			// scheduler do it.
			job.onStartJob(new JobParameters(null, null, 666, extras, null, null, 0, false, false, false, null, null, null));
			// Index 0 assumes the device id request is the first broadcast the application sent in
			// this test.
			Intent deviceIdAsk = shadowOf(app).getBroadcastIntents().get(0);
			assertEquals("com.calldorado.android.intent.CDOID", deviceIdAsk.getAction());
			// peekNextScheduledAlarm returns the soonest alarm without removing it. The intent
			// saved in its PendingIntent is replayed into StatsReceiver further down.
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
			assertNotNull(alarm);
			Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals("ACTION_DAILY_ALARM", alarmIntent.getAction());

			// Reporting alone stores nothing: the count of 2 checked below comes only from the two
			// intents handled next.
			StatsReceiver.reportEventIfEnabled(app, "sdk_init_call", null);
			StatsReceiver.reportAdClick(app, "ad_click");
			// The system runs the queued work: the same intents, handed to the job service.
			StatsCommunicationService stats = Robolectric.buildService(StatsCommunicationService.class).create().get();
			// Only the first event carries a timestamp, 1000 ms, which the server later receives
			// as the string "1000". The second event has none.
			stats.onHandleWork(new Intent(StatsCommunicationService.ACTION_EVENT)
					.putExtra("com.calldorado.stats.receiver.extra.event_string", "sdk_init_call")
					.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 1000L));
			stats.onHandleWork(new Intent(StatsCommunicationService.ACTION_EVENT)
					.putExtra("com.calldorado.stats.receiver.extra.event_string", "ad_click"));
			assertEquals(2, StatsDatabaseHelper.getInstance(app).getEvents(100000, 100).size());

			// Delivering the alarm's intent by hand is what prompts the dispatch work handled on
			// the next line.
			new StatsReceiver().onReceive(app, alarmIntent);
			stats.onHandleWork(new Intent(StatsCommunicationService.ACTION_DISPATCH));

			// Events arrive in the order they were stored, so index 0 is sdk_init_call, the one
			// with the explicit time.
			List<Map<String, String>> received = server.getEvents();
			assertEquals(2, received.size());
			assertEquals("sdk_init_call", received.get(0).get("event"));
			assertEquals("1000", received.get(0).get("time"));
			// Each request also sends the SDK version as its version parameter.
			assertEquals(CalldoradoApplication.getSdkVersion(), server.getRequests().get(0).get("version"));
			// A successful dispatch empties the stored events. Compare the refused-server test,
			// where the row stays.
			assertTrue(StatsDatabaseHelper.getInstance(app).getEvents(100000, 100).isEmpty());
		} finally {
			// Stopping the server in finally releases it even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void belowOreoTheStartRunsInitServiceForThePackageCheck() {
		// An app that targets API 25 is started through InitService instead of the job.
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the package's target SDK to 25 is what sends startCalldorado down the pre-Oreo
		// path.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.targetSdkVersion = 25;
		com.calldorado.Calldorado.startCalldorado(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		// No job with id 666 is pending on this path.
		assertNull(app.getSystemService(JobScheduler.class).getPendingJob(666));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(InitService.class.getName(), start.getComponent().getClassName());

		// The service is run with start id 1. Its device id request is read as the last broadcast,
		// because earlier broadcasts may come before it.
		Robolectric.buildService(InitService.class, start).create().startCommand(0, 1);
		Intent deviceIdAsk = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.calldorado.android.intent.CDOID", deviceIdAsk.getAction());
		// InitService marks its request with its own TAG in this extra.
		assertEquals(InitService.TAG, deviceIdAsk.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5"));
		// Below API 26 the manifest's receiver takes the calls.
		boolean phoneStateReceiver = false;
		// This lists the manifest receivers for PHONE_STATE inside this package only.
		// ActionReceiver has to be among them.
		for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(
				new Intent("android.intent.action.PHONE_STATE").setPackage(app.getPackageName()), 0)) {
			phoneStateReceiver |= ActionReceiver.class.getName().equals(info.activityInfo.name);
		}
		assertTrue(phoneStateReceiver);
	}

	@Test
	public void eventsStayStoredWhileTheServerRefuses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Nothing answers at this address, so the dispatch below fails.
		CalldoradoApplication.getInstance(app).getClientConfig().setStatsUrl("http://127.0.0.1:9/r/Report.ashx");
		StatsCommunicationService stats = Robolectric.buildService(StatsCommunicationService.class).create().get();
		stats.onHandleWork(new Intent(StatsCommunicationService.ACTION_EVENT)
				.putExtra("com.calldorado.stats.receiver.extra.event_string", "kept"));
		stats.onHandleWork(new Intent(StatsCommunicationService.ACTION_DISPATCH));
		// After the failed dispatch the event is still there as the first stored row.
		assertEquals("kept", StatsDatabaseHelper.getInstance(app).getEvents(100000, 100).get(0).getEvent());
		assertFalse(StatsDatabaseHelper.getInstance(app).getEvents(100000, 100).isEmpty());
	}
}
