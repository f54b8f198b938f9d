package com.calvetec.messengerpro.ui

import android.telephony.TelephonyManager
import app.data.model.SocialApp
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The side menu's shopping and social-apps screens, for a user in India (the SIM's country). */
@RunWith(RobolectricTestRunner::class)
class ShoppingAndSocialAppsTest {
    @get:Rule
    val server = ContentServerRule()

    @Before
    fun inIndia() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("in")
    }

    @Test
    fun shoppingShowsTheStoresOfTheStoredCountry() {
        val main = FromLauncher.start()
        val activity = FromLauncher.open<ShoppingAppsActivity>(FromLauncher.menu(main, R.id.shoppingActivity))
        val list = activity.binding.contentFreeApps.recyclerView
        ContentServerRule.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Amazon and eBay everywhere, Flipkart and Myntra in India.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun socialAppsLeaveOutTikTokAndAliexpressInIndia() {
        val main = FromLauncher.start()
        // The list the splash stored from the remote config.
        val india = FromLauncher.open<SocialAppsActivity>(FromLauncher.menu(main, R.id.viewAllSocialApps))
        val titles = india.socialApps!!.map { (it as SocialApp).title }
        assertEquals(9, titles.size)
        assertTrue("TikTok" !in titles && "Aliexpress" !in titles)

        // The user picks another country in the side menu.
        main.setCountryFlag("us", 0)
        val elsewhere = FromLauncher.open<SocialAppsActivity>(FromLauncher.menu(main, R.id.viewAllSocialApps))
        assertEquals(11, elsewhere.socialApps!!.size)
    }
}
