/*
 * Drives the SDK's start and permission entry points from a plain host activity under Robolectric
 * and checks what each one launches and reports back. Each test calls a static entry point on the
 * host, takes the started intent from a shadow, and builds the launched activity from that intent.
 * It then plays the user's part by granting or denying permissions, clicking dialog buttons or
 * feeding back an activity result. Assertions read the arrays filled by the callback lambdas, or
 * the stored client config. Two tests change Build.BRAND by reflection to reach the brand-specific
 * paths.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.util.CalldoradoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * startCalldorado from the host: conditions, opt-in, runtime permissions and the overlay round
 * trip through PermissionCheckActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCalldoradoTest {

	/**
	 * Application context from Robolectric. The opt-in test reads the started intent and the job
	 * scheduler from it, and permissions are granted through its shadow.
	 */
	private Application app;
	/**
	 * A bare activity, passed as the caller of every SDK entry point; the permission screens it
	 * starts are read from its shadow.
	 */
	private Activity host;

	/**
	 * The handler's statics are cleared by reflection before a fresh host is built, so each test
	 * starts with no pending request.
	 */
	@Before
	public void setUp() {
		// The SDK keeps a pending permission request in static fields: a host screen started by an earlier test may have left one.
		for (String field : new String[] {"requestedPermissions", "fullCallback", "overlayCallback", "launchingActivity"})
			ReflectionHelpers.setStaticField(CalldoradoPermissionHandler.class, field, null);
		// These two flags go back to false, so a request marked external or from search by an
		// earlier test cannot change the path taken here.
		for (String field : new String[] {"externalRequest", "fromSearch"})
			ReflectionHelpers.setStaticField(CalldoradoPermissionHandler.class, field, false);
		app = RuntimeEnvironment.getApplication();
		// setup() runs create, start and resume, so the host is a resumed activity when the SDK is
		// called.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Follows the app-open path: stored acceptance of the conditions, the opt-in launch, a pending
	 * job, and acceptance through the bridge.
	 */
	@Test
	public void acceptedConditionsThenStartShowsOptinAndAcceptingStoresTheChoice() {
		// Before anything is saved, EULA may be absent or false, so the value is compared with
		// TRUE instead of being read as a boolean.
		assertFalse(Boolean.TRUE.equals(Calldorado.getConsentStatus(host).get(Calldorado.Condition.EULA)));
		// Conditions are stored as a comma-separated list with a trailing comma; the asserts below
		// tie these two names to EULA and PRIVACY_POLICY.
		CalldoradoUtils.saveAcceptedConditions(host, "eula,privacy,");
		Map<Calldorado.Condition, Boolean> consent = Calldorado.getConsentStatus(host);
		assertEquals(Boolean.TRUE, consent.get(Calldorado.Condition.EULA));
		assertEquals(Boolean.TRUE, consent.get(Calldorado.Condition.PRIVACY_POLICY));

		Calldorado.startCalldorado(host);

		Intent optin = shadowOf(app).getNextStartedActivity();
		assertEquals(DynamicOptIn.class.getName(), optin.getComponent().getClassName());
		// The origin extra holds the OptinSource ordinal; the -1 default makes a missing extra
		// fail the check.
		assertEquals(Calldorado.OptinSource.APP_OPEN.ordinal(), optin.getIntExtra("origin", -1));
		// Only the presence of some pending job is checked, not which job.
		assertFalse(app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().isEmpty());

		// The opt-in screen is built from the very intent the SDK started, so it receives the
		// SDK's extras.
		DynamicOptIn screen = Robolectric.buildActivity(DynamicOptIn.class, optin).setup().get();
		// The bridge's methods are called directly on this screen rather than from a web page.
		OptinWebBridge bridge = new OptinWebBridge(screen);
		// The conditions accepted above are what let the bridge report the EULA step as skippable.
		assertTrue(bridge.shouldSkipEULA());
		bridge.acceptCalldorado(true);
		bridge.closeWebOptin();

		// Read after the bridge calls, to confirm that the choice was stored and the SDK is now
		// enabled.
		ClientConfig config = CalldoradoApplication.getInstance(host).getClientConfig();
		assertTrue(config.hasOptInBeenShown());
		assertTrue(Calldorado.isEnabled(host));
		assertNotNull(Calldorado.getUserSettings(host));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Grant path: one permission is requested, PermissionCheckActivity asks the system, the answer
	 * is grant, and the result comes back through the callback.
	 */
	@Test
	public void requestedPermissionsGoThroughPermissionCheckActivityBackToTheCallback() {
		// Filled by the callback with the granted flag, the permission names and their grant
		// codes.
		final Object[] result = new Object[3];
		ArrayList<String> wanted = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE));
		Calldorado.requestPermissions(host, wanted, false, (granted, names, grants) -> {
			result[0] = granted;
			result[1] = names;
			result[2] = grants;
		});
		// The request goes out from the host as a PermissionCheckActivity launch, with the list as
		// a serializable extra equal to the list passed in.
		Intent check = shadowOf(host).getNextStartedActivity();
		assertEquals(PermissionCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(wanted, check.getSerializableExtra("calldoradoPermissions"));

		// setup() creates the screen, which asks the system for permissions; the shadow records
		// that request.
		ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
		// The grant goes into the shadow first, so any later check of the permission finds it
		// held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested entry is
		// answered granted.
		int[] grants = new int[request.requestedPermissions.length];
		// The answer reuses the screen's own request code and names, so the screen takes it as the
		// reply to its request.
		controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
		// The screen is torn down and the main looper drained before any assert, so a result
		// posted on the way out has reached the callback.
		controller.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		String[] names = (String[]) result[1];
		// The names may include more than the one requested permission, so its grant is found by
		// index rather than read at position zero.
		int index = Arrays.asList(names).indexOf(Manifest.permission.READ_PHONE_STATE);
		assertTrue(index >= 0);
		assertEquals(PackageManager.PERMISSION_GRANTED, ((int[]) result[2])[index]);
	}

	/**
	 * Same round trip as above, but every entry is answered PERMISSION_DENIED and nothing is
	 * granted in the package manager.
	 */
	@Test
	public void aDeniedPermissionComesBackToTheCallbackAsDenied() {
		final Object[] result = new Object[2];
		Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE)), false, (granted, names, grants) -> {
			result[0] = names;
			result[1] = grants;
		});
		Intent check = shadowOf(host).getNextStartedActivity();
		ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
		int[] denials = new int[request.requestedPermissions.length];
		// PERMISSION_DENIED is -1, yet the callback is expected to report its own code for this
		// permission.
		Arrays.fill(denials, PackageManager.PERMISSION_DENIED);
		controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denials);
		controller.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		int index = Arrays.asList((String[]) result[0]).indexOf(Manifest.permission.READ_PHONE_STATE);
		assertTrue(index >= 0);
		// 2: denied, and no rationale is offered any more
		assertEquals(2, ((int[]) result[1])[index]);
	}

	/**
	 * On the default brand the overlay request is answered at once; on the brand set below it goes
	 * through a dialog, the settings screen and that screen's result.
	 */
	@Test
	public void overlayIsCheckedOnlyOnTheNamedBrandsAndComesBackThroughTheCallback() {
		final Boolean[] answer = new Boolean[1];
		// The callback runs synchronously with true, and no activity is started.
		Calldorado.requestOverlayPermission(host, granted -> answer[0] = granted);
		assertEquals(Boolean.TRUE, answer[0]);
		assertNull(shadowOf(host).getNextStartedActivity());

		// The brand is set and overlay drawing turned off, so the SDK has to ask.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "huawei");
		ShadowSettings.setCanDrawOverlays(false);
		// Cleared so that the true left by the first call cannot satisfy the final assert.
		answer[0] = null;
		Calldorado.requestOverlayPermission(host, granted -> answer[0] = granted);
		Intent check = shadowOf(host).getNextStartedActivity();
		assertEquals(PermissionCheckActivity.class.getName(), check.getComponent().getClassName());
		// Still null: on this path the answer waits for the check screen.
		assertNull(answer[0]);

		ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
		// The dialog shown while the check screen is created; its decor view is searched for text
		// and buttons.
		android.view.View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// its title and message ask for what its OK opens
		java.util.ArrayList<android.view.View> asking = new java.util.ArrayList<>();
		ask.findViewsWithText(asking, "over other apps", android.view.View.FIND_VIEWS_WITH_TEXT);
		assertEquals(2, asking.size());
		// Pressing OK is expected to make the check screen start the overlay settings action.
		clickText(ask, app.getString(android.R.string.ok));
		Intent settings = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		// Drawing is allowed before the result is fed back, as after a grant in settings; the
		// callback is then expected to get true.
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		assertEquals(Boolean.TRUE, answer[0]);
	}

	/**
	 * The autostart check needs the cache flag, the brand and that brand's security package
	 * installed; a full request on that brand then ends at the vendor's autostart screen.
	 */
	@Test
	public void autostartIsAdvisedOnlyOnTheNamedBrandsWithTheirSettingsApp() {
		// The server config switches the autostart check on ("enableCache").
		com.calldorado.android.CalldoradoApplication.getInstance(app).getClientConfig().setEnableCache(1);
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
		// On the named brand without its security package, the helper says no.
		assertFalse(AutoStartHelper.shouldCheckAutoStart(app));
		android.content.pm.PackageInfo security = new android.content.pm.PackageInfo();
		security.packageName = "com.miui.securitycenter";
		// Installing the package in the shadow package manager makes the same brand pass.
		shadowOf(app.getPackageManager()).installPackage(security);
		assertTrue(AutoStartHelper.shouldCheckAutoStart(app));
		// Any other brand is refused even though the package is now installed.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
		assertFalse(AutoStartHelper.shouldCheckAutoStart(app));

		// On the named brand the permission round trip ends with the advice and its settings screen.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
		// Permission and overlay are both already held, so the autostart advice is the only step
		// left for the check screen.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowSettings.setCanDrawOverlays(true);
		final boolean[] answered = new boolean[1];
		// Records only that the callback ran; it must stay false until the vendor screen returns.
		Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE)), false,
				(granted, names, grants) -> answered[0] = true);
		Intent check = shadowOf(host).getNextStartedActivity();
		// The SDK sets the autostart flag on the request intent for this brand.
		assertTrue(check.getBooleanExtra("shouldAskForAutoRun", false));
		ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
		android.app.Dialog advice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(advice);
		// The proceed label comes from the SDK's dialog text holder. clickText is true only if
		// that text was found and a click listener ran.
		assertTrue(clickText(advice.getWindow().getDecorView(), sdk.DialogTextHolder.getInstance(app).proceedButton));
		Intent vendor = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", vendor.getComponent().getClassName());
		assertFalse(answered[0]);
		// Feeding back the vendor screen's result completes the request: the callback runs and the
		// check screen finishes.
		shadowOf(controller.get()).receiveResult(vendor, Activity.RESULT_OK, null);
		assertTrue(answered[0]);
		assertTrue(controller.get().isFinishing());
	}

	/** Clicks the view that shows the given text, or its clickable parent. */
	static boolean clickText(android.view.View view, String text) {
		// Matches a TextView whose text has exactly these characters; spans are ignored by
		// contentEquals.
		if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
			android.view.View target = view;
			// Climbs to the first clickable ancestor, stopping when the parent is no longer a
			// View, so a label inside a clickable row fires the row's handler.
			while (!target.isClickable() && target.getParent() instanceof android.view.View) {
				target = (android.view.View) target.getParent();
			}
			// performClick is true only if a click listener ran. A false here ends the whole
			// search as a miss, and no other matching view is tried.
			return target.performClick();
		}
		// Depth-first over the children in order; the first child that reports a handled click
		// ends the search.
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		// Reached for a leaf that does not match, or a group where no child matched.
		return false;
	}
}
