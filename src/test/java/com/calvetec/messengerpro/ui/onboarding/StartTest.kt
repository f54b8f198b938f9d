/*
 * Walks the start-up chain as separate activity builds: the manifest's launcher activity,
 * SplashActivity, PermissionActivity and MainActivity. Each one is started from the intent the
 * previous one left. nextScreen advances the main looper and picks the next app screen from the
 * started intents, and launcher resolves the launch intent from the manifest. A local ad-unit
 * server runs for each test, and its URL is passed through a system property set in setUp and
 * cleared in tearDown. The tests cover granted, denied and pre-granted permissions, and leaving
 * the splash early.
 */
package com.calvetec.messengerpro.ui.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import adautomation.AdAutomationServer
import app.ads.AdCache
import app.home.listeners.HomeFragment
import com.calvetec.adutils.AdSdk
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.squareup.picasso.PicassoProvider
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start: the manifest's launcher, Splash, the permission screen, MainActivity's Home page. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val adUnits = AdAutomationServer("YOUR_SIGNING_PRIVATE_KEY")

    @Before
    fun setUp() {
        // Robolectric installs no manifest provider; the Home tab's image fallback needs Picasso's.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Set before any activity is built, so it is in place when the splash starts the ad layer.
        System.setProperty("admob.automation.url", adUnits.url())
    }

    @After
    fun tearDown() {
        System.clearProperty("admob.automation.url")
        adUnits.stop()
    }

    /** Runs the main looper [seconds] ahead, then gives the next screen that [from] started. */
    private fun nextScreen(from: Activity, seconds: Long = 2): Intent? {
        // idleFor moves the looper clock forward and runs the delayed posts due within that time,
        // such as the splash's timed move on. The default is 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        var intent = shadowOf(from).nextStartedActivity
        // The app's own screens; the caller-ID SDK's screens and system settings are passed over.
        while (intent != null && intent.component?.className?.startsWith("com.calvetec.") != true) intent = shadowOf(from).nextStartedActivity
        return intent
    }

    private fun launcher(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() requires exactly one launcher activity in the manifest; setting the class name
        // makes the intent explicit.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return main.setClassName(info.packageName, info.name)
    }

    @Test
    fun firstRunGoesThroughThePermissionScreenToTheHomePage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        // After the default 2 s of looper time, the splash has moved on to the permission screen.
        val toPermission = nextScreen(splash)!!
        assertEquals(PermissionActivity::class.java.name, toPermission.component!!.className)
        assertTrue(splash.isFinishing)
        // The splash started the ad layer and handed it the exit dialog's ad to preload.
        assertTrue(AdSdk.isInitialized)
        // The cache holds exactly one preloaded ad, keyed by the exit native ad unit id.
        assertEquals(setOf(splash.getString(R.string.admob_exit_native_ad_id)), AdCache.adHolders!!.keys)

        val permission = Robolectric.buildActivity(PermissionActivity::class.java, toPermission).setup().get()
        assertFalse(permission.isFinishing)
        permission.findViewById<android.view.View>(R.id.getSpanButton)!!.performClick()
        val asked = permission.contactAndCallLogPermissions
        // The result callback is called directly with the activity's own request code and
        // permission list, each marked granted, so the activity's checks match.
        permission.onRequestPermissionsResult(permission.permissionRequestCode, asked,
            IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
        val toMain = nextScreen(permission)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // One second of looper time lets the pager and the Home fragment settle before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val binding = main.binding
        assertEquals(0, binding.viewPagerContainer.currentItem)
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }
        assertTrue(home.isResumed && home.view!!.isShown)
        // The toolbar id keeps the value pinned from the older build's id table.
        assertEquals(0x7f0902c6, R.id.toolbar)
        assertEquals(R.id.toolbar, main.binding.toolbar.id)
    }

    @Test
    fun aUserWhoLeavesTheSplashBeforeItMovesOnIsNotTakenToTheNextScreen() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
        val splash = controller.get()
        // Half a second in, the splash is still waiting to move on; the user presses back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        splash.onBackPressedDispatcher.onBackPressed()
        assertTrue(splash.isFinishing)
        // The splash is driven through pause, stop and destroy, and then 10 s of looper time pass.
        // This shows that no delayed navigation outlives the destroyed splash.
        controller.pause().stop().destroy()
        assertNull(nextScreen(splash, 10))
    }

    @Test
    fun aUserWhoDeniedThePermissionsGoesOnAtTheNextStart() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, nextScreen(splash)).setup().get()
        permission.findViewById<android.view.View>(R.id.getSpanButton)!!.performClick()
        val asked = permission.contactAndCallLogPermissions
        permission.onRequestPermissionsResult(permission.permissionRequestCode, asked,
            IntArray(asked.size) { PackageManager.PERMISSION_DENIED })
        // Building MainActivity completes the first run before the second launch.
        Robolectric.buildActivity(MainActivity::class.java, nextScreen(permission)).setup()

        val second = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        val again = Robolectric.buildActivity(PermissionActivity::class.java, nextScreen(second)).setup().get()
        // On the second start, the permission screen finishes at once and hands back to Splash
        // instead of asking again.
        assertTrue(again.isFinishing)
        val splashAgain = Robolectric.buildActivity(SplashActivity::class.java, nextScreen(again)).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen(splashAgain)!!.component!!.className)
    }

    @Test
    fun aGrantedPermissionScreenHandsBackToSplashWhichThenOpensMain() {
        // These five permissions are granted before launch, so the permission screen has nothing
        // to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, nextScreen(splash)).setup().get()
        assertTrue(permission.isFinishing)
        // The screen stores true under ClDoradoStatus when it finds the permissions already
        // granted.
        assertTrue(AppPreferences.getInstance(app).getBoolean("ClDoradoStatus", false))

        val again = Robolectric.buildActivity(SplashActivity::class.java, nextScreen(permission)).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen(again)!!.component!!.className)
    }
}
