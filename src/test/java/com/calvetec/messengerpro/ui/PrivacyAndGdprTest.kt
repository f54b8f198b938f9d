/*
 * Checks two screens. PrivacyPolicyActivity loads the URL stored under PRIVACY_URL when one is
 * set, and otherwise the privacy_policy_url string resource. EUGdprActivity's save button writes
 * its switches into consent preferences. Both policy openings go through FromLauncher.menu from
 * the same MainActivity, so only the value stored between them changes the loaded URL.
 */
package com.calvetec.messengerpro.ui

import android.content.Context
import android.widget.Toast
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.eugdpr.EUGdprActivity
import com.calvetec.messengerpro.ui.privacypolicy.PrivacyPolicyActivity
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrivacyAndGdprTest {

    @Test
    fun privacyPolicyShowsTheStoredUrlElseTheBundledOne() {
        val main = FromLauncher.start()
        val first = FromLauncher.open<PrivacyPolicyActivity>(FromLauncher.menu(main, R.id.privacyPolicy))
        // lastLoadedUrl reads the shadow WebView's most recent load; no PRIVACY_URL is stored yet
        // at this point.
        assertEquals(first.getString(R.string.privacy_policy_url), shadowOf(first.binding.privacyWebview).lastLoadedUrl)

        AppPreferences.getInstance(first).putString("PRIVACY_URL", "http://localhost:8089/privacy?v=2")
        val second = FromLauncher.open<PrivacyPolicyActivity>(FromLauncher.menu(main, R.id.privacyPolicy))
        assertEquals("http://localhost:8089/privacy?v=2", shadowOf(second.binding.privacyWebview).lastLoadedUrl)
    }

    /** Nothing in the program opens the consent screen (README); it is opened directly. */
    @Test
    fun gdprSaveStoresEachChoice() {
        val activity = Robolectric.buildActivity(EUGdprActivity::class.java).setup().get()
        activity.activityEugdprBinding.apply {
            adsSwitch.isChecked = true
            personalizedSwitch.isChecked = true
            saveButton.performClick()
        }
        // The consent flags are read through a second AppPreferences class, not the prefs class
        // used in the first test.
        val consent = messenger.chat.social.messenger.AppPreferences(activity)
        assertTrue(consent.isFabric)
        assertFalse(consent.isFirebaseAnalytics || consent.isFirebaseMessaging)
        // The in-app browsers ask for personalised ads again.
        assertTrue(consent.isPreferenceBasedAds)
        // The "collection" flag is read with a default of true, so false shows the save wrote it.
        assertFalse(activity.getSharedPreferences("cuebiq", Context.MODE_PRIVATE).getBoolean("collection", true))
        assertEquals("Preferences Saved!", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
