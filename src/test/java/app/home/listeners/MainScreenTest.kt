/*
 * Robolectric tests of MainActivity's own controls: the side menu, the sticky notification and its
 * switch, both rate dialogs, the remove-ads button, a launch from the notification shortcut and
 * the exit sheet on back. Each test builds the activity afresh, calls the navigation handler
 * directly through menu, and reads results from recorded starts, toasts, notifications, dialogs
 * and the preferences singleton. started empties the recorded activity starts, so a bare call
 * clears what launch opened.
 */
package app.home.listeners

import android.app.Dialog
import android.content.DialogInterface
import android.widget.RatingBar
import messenger.chat.social.messenger.Activities.WebviewApps
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import org.robolectric.RuntimeEnvironment
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.chatcurtain.ChatHeadService
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.ui.privacypolicy.PrivacyPolicyActivity
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.squareup.picasso.PicassoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import ui.exitdialog.ExitDialogFragment

/** The main screen's own jobs: side menu, sticky notification, rate dialog and exit sheet. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The same reset as in the Home tab tests, without swapping RxJava's io scheduler.
     */
    @org.junit.Before
    fun installProviders() {
        // As Android does at process start (Robolectric installs no content provider by itself).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each test is a fresh install: the preferences singleton must not carry the last test's values.
        com.calvetec.messengerpro.data.prefs.AppPreferences::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        // A device has an id; Robolectric's has none.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /**
     * Looked up on each use, so it reads the instance created after the reset in installProviders.
     */
    private val prefs get() = AppPreferences.getInstance(RuntimeEnvironment.getApplication())

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun started(activity: MainActivity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /**
     * Calls the activity's handler with the item, as a drawer tap would; an id missing from the
     * menu gives a null item.
     */
    private fun menu(activity: MainActivity, id: Int) =
        activity.onNavigationItemSelected(activity.binding.navView.menu.findItem(id))

    @Test
    fun sideMenuOpensItsScreens() {
        val activity = launch()
        // Drops the starts made during launch, so each last() below sees only the menu's start.
        started(activity)
        val screens = mapOf(
            R.id.topStories to NewsActivity::class.java, R.id.shoppingActivity to ShoppingAppsActivity::class.java,
            R.id.viewAllSocialApps to SocialAppsActivity::class.java, R.id.privacyPolicy to PrivacyPolicyActivity::class.java
        )
        for ((item, screen) in screens) {
            menu(activity, item)
            assertEquals(screen.name, started(activity).last().component!!.className)
        }
        menu(activity, R.id.share)
        // The share item starts a chooser; the share intent itself sits in its EXTRA_INTENT, and
        // its text ends with the store id of this package.
        val share = started(activity).last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + activity.packageName))
    }

    @Test
    fun chatHeadStartsOnceOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = launch()
        // Clears services started at launch, so the null below reflects the menu tap alone.
        shadowOf(activity.application).clearStartedServices()
        menu(activity, R.id.chatCurtain)
        assertNull(shadowOf(activity.application).nextStartedService)

        ShadowSettings.setCanDrawOverlays(true)
        menu(activity, R.id.chatCurtain)
        val start = shadowOf(activity.application).nextStartedService
        assertEquals(ChatHeadService::class.java.name, start.component!!.className)
        // Robolectric records but does not run started services, so the test builds one from the
        // recorded intent and runs its command; the chat head must then be attached to a parent.
        val service = Robolectric.buildService(ChatHeadService::class.java, start).create().startCommand(0, 1).get()
        assertNotNull(service.chatHead!!.parent)
    }

    @Test
    fun stickyNotificationFollowsTheSwitch() {
        val activity = launch()
        val manager = activity.getSystemService(NotificationManager::class.java)
        // The notification is posted during launch under the activity's notificationId.
        assertNotNull(shadowOf(manager).getNotification(activity.notificationId))

        val switch = activity.binding.navView.menu.findItem(R.id.switchItem).actionView as SwitchCompat
        switch.isChecked = false
        assertNull(shadowOf(manager).getNotification(activity.notificationId))
        // With a default of true, false can only come from a stored value, written when the switch
        // turned off.
        assertFalse(prefs.getBoolean("NotificationSwitch", true))
    }

    @Test
    fun rateDialogComesEveryThirdStartAndSubmitsTheStars() {
        // The first launch takes the counter from 0 to 1; setting it to 2 makes the next launch
        // the third, which shows the dialog, since the preferences persist between the two
        // launches.
        launch()
        assertEquals(1, prefs.getInt("DISPLAY_RATE_DIALOG_COUNT", 0))
        prefs.putInt("DISPLAY_RATE_DIALOG_COUNT", 2)
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)

        dialog.requireViewById<View>(R.id.star_3).performClick()
        assertEquals(3, prefs.getInt("RATE_VALUE", 0))
        // A later star replaces the earlier value: 3, then 1.
        dialog.requireViewById<View>(R.id.star_1).performClick()
        assertEquals(1, prefs.getInt("RATE_VALUE", 0))
        dialog.requireViewById<View>(R.id.layout_add_review_button3).performClick()
        assertEquals("Rated successfully!", ShadowToast.getTextOfLatestToast())
        // Submitting closes the dialog and marks the rating as done in both the preferences and
        // the activity.
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("DISPLAY_RATE_DIALOG", false))
        assertFalse(activity.showRateDialog)
    }

    @Test
    fun removeAdsPurchaseStaysUnpaid() {
        val activity = launch()
        activity.binding.inAppPurchase.performClick()
        assertEquals(activity.getString(R.string.tap_messenger_foryou), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.isAdsRemoved())
    }

    @Test
    fun sideMenuRateDialogFallsBackToTheStore() {
        val activity = launch()
        // Drains earlier starts, so any() below searches only the starts made after this point.
        started(activity)
        menu(activity, R.id.rate)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.requireViewById<RatingBar>(R.id.ratingVal).rating = 3f
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the button posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Rated successfully!", ShadowToast.getTextOfLatestToast())

        // A first rating of 3 ends with a toast; a second rating of 5 opens the store page for
        // this package.
        menu(activity, R.id.rate)
        val again = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        again.requireViewById<RatingBar>(R.id.ratingVal).rating = 5f
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(started(activity).any { it.dataString == "market://details?id=" + activity.packageName })
    }

    @Test
    fun stickyNotificationShortcutOpensGames() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("fromStickyMessenger", "GamesWebView")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // first() is used because launch may start other screens before the games browser.
        val games = started(activity).first { it.component?.className == WebviewApps::class.java.name }
        assertTrue(games.getStringExtra("url")!!.startsWith("https://games.gamezop.com/"))
    }

    @Test
    fun backShowsTheExitSheet() {
        val activity = launch()
        activity.onBackPressed()
        // The sheet is added by a fragment transaction, which runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        var sheet = activity.supportFragmentManager.findFragmentByTag("exitDialogFragment") as ExitDialogFragment
        sheet.mBinding.cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The second back shows the sheet again; exit finishes the activity, where cancel did not.
        sheet = activity.supportFragmentManager.findFragmentByTag("exitDialogFragment") as ExitDialogFragment
        sheet.mBinding.exit.performClick()
        assertTrue(activity.isFinishing)
    }
}
