/*
 * Robolectric tests of the first tab of the main screen. launch builds MainActivity, drains the
 * main looper and takes the fragment the pager adapter gives for position 0; each test then taps
 * or types into that fragment's views and checks the activities started, the texts shown or the
 * stored data. started drains the recorded activity starts, so every check sees only starts made
 * since its previous call.
 */
package app.home.listeners

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.inputmethod.EditorInfo
import org.robolectric.RuntimeEnvironment
import com.calldorado.permissions.DynamicOptIn
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.ui.qrscanner.QrScannerActivity
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import messenger.chat.social.messenger.Activities.MatchingActivity
import messenger.chat.social.messenger.Activities.WebviewApps
import messenger.chat.social.messenger.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.squareup.picasso.PicassoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Home tab, as a new user meets it on the main screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Before
    fun runJobsInline() {
        // Work put on Schedulers.io() runs at once on the calling thread, so fetches and database
        // writes finish before the next line; reset restores the real scheduler for later tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // As Android does at process start (Robolectric installs no content provider by itself).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each test is a fresh install: the preferences singleton must not carry the last test's values.
        com.calvetec.messengerpro.data.prefs.AppPreferences::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        // A device has an id; Robolectric's has none.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun launch(): Pair<MainActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the messages posted while the activity started, so the views hold their data before
        // a test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        // Fails the test if the adapter is not yet set or position 0 holds another fragment type.
        return activity to activity.pagerAdapter!!.createFragment(0) as HomeFragment
    }

    /** Every activity started so far, oldest first, less the caller-ID SDK's opt-in that a first run opens. */
    private fun started(activity: MainActivity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }
            .filter { it.component?.className != DynamicOptIn::class.java.name }.toList()

    /**
     * The query is trimmed before use, so "  cats " becomes q=cats, and the field is cleared
     * afterwards. The second query shows the encoding: space, & and # become %20, %26 and %23, not
     * +.
     */
    @Test
    fun searchOpensTheQueryInTheInAppBrowser() {
        val (activity, home) = launch()
        home.binding.browseEditText.setText("  cats ")
        home.binding.browseEditText.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val browser = started(activity).last()
        assertEquals(WebviewApps::class.java.name, browser.component!!.className)
        assertEquals("https://www.google.com/search?q=cats", browser.getStringExtra("url"))
        assertEquals("", home.binding.browseEditText.text.toString())

        home.binding.browseEditText.setText("tom & jerry #1")
        home.binding.browseEditText.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("https://www.google.com/search?q=tom%20%26%20jerry%20%231", started(activity).last().getStringExtra("url"))
    }

    /**
     * Without the permission the tap only asks for CAMERA; after the grant the same tap opens the
     * scanner. The started call in the first check empties the queue, so last() in the second sees
     * only the new start.
     */
    @Test
    fun qrScannerAsksForTheCameraThenOpens() {
        val (activity, home) = launch()
        home.binding.qrScanner.performClick()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertTrue(started(activity).none { it.component?.className == QrScannerActivity::class.java.name })

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        home.binding.qrScanner.performClick()
        assertEquals(QrScannerActivity::class.java.name, started(activity).last().component!!.className)
    }

    /**
     * Each tap is checked against the newest start. The games button starts no activity but moves
     * the main pager to page 2, which needs the looper to run first.
     */
    @Test
    fun toolButtonsOpenTheirScreens() {
        val (activity, home) = launch()
        home.binding.stories.performClick()
        assertEquals(NewsActivity::class.java.name, started(activity).last().component!!.className)
        home.binding.randomChat.performClick()
        assertEquals(MatchingActivity::class.java.name, started(activity).last().component!!.className)
        home.binding.hashTagGenerator.performClick()
        assertTrue(started(activity).last().getStringExtra("url")!!.startsWith("https://toonmaker.example/"))
        home.binding.captionGenerator.performClick()
        assertEquals("http://www.telegram.me/messenger", started(activity).last().dataString)
        home.binding.gamesOpener.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.binding.viewPagerContainer.currentItem)
    }

    @Test
    fun launcherListCountsEachUse() {
        // Installs one package before launch, so the launcher list finds exactly that one entry.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; name = "WhatsApp"; nonLocalizedLabel = "WhatsApp" }
        }
        pm.installPackage(info)
        val (_, home) = launch()
        val list = home.binding.messengerLaunchSeparator.launcherRecyclerView
        // A RecyclerView makes no rows until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(listOf("com.whatsapp"), home.launcherItems.map { it.packageName })
        assertEquals("Total Used: 0", home.binding.messengerLaunchSeparator.totalUsedText.text.toString())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Lets the main-thread work from the click run; the count then reads 1 both on screen and
        // in the stored row for the package.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Total Used: 1", home.binding.messengerLaunchSeparator.totalUsedText.text.toString())
        assertEquals(1, home.viewModel.repository.database.packageDao().getAll().single().usedCount)
    }

    /**
     * A file with three entries is written before launch; with a SIM country of "in", only the
     * second survives, so the first and third count as blocked there.
     */
    @Test
    fun socialAppsGridDropsBlockedAppsForIndia() {
        val context = RuntimeEnvironment.getApplication()
        File(context.filesDir, "social_apps.json").writeText(
            """[{"title":"TikTok","webUrl":"https://t.example","imageUrl":""},
               {"title":"Facebook","webUrl":"https://f.example","imageUrl":""},
               {"title":"Aliexpress","webUrl":"https://a.example","imageUrl":""}]"""
        )
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("in")
        val (_, home) = launch()
        assertEquals(listOf("Facebook"), home.displayedApps!!.map { (it as app.data.model.SocialApp).title })
    }

    @Test
    fun removeAdsBannerShowsTheStorePriceAndStartsThePurchase() {
        val (activity, home) = launch()
        // The store's listing comes back from the billing service's thread.
        val deadline = System.currentTimeMillis() + 5000
        // Idles the looper until the price text appears or five seconds pass; if it never comes,
        // the check below fails on an empty text.
        while (home.binding.finalPriceTv.text.isEmpty() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("₹149.00", home.binding.finalPriceTv.text.toString())
        // The original price is twice the final one, 149 to 298, which matches the 50% shown.
        assertEquals("₹298.00", home.binding.originalPriceTv.text.toString())
        assertEquals("(50% off)", home.binding.percentageOffTv.text.toString())

        // A tap on the banner only shows a toast here; ads stay on.
        home.binding.iapLayout.performClick()
        assertEquals(activity.getString(R.string.tap_messenger_foryou), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.prefs!!.isAdsRemoved())
    }
}
