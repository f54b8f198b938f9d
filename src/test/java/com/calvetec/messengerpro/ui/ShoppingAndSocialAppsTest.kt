package com.calvetec.messengerpro.ui

import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity
import app.data.model.SocialApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShoppingAndSocialAppsTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun shoppingShowsTheStoresOfTheStoredCountry() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("COUNTRY_CODE", "in")
        val activity = Robolectric.buildActivity(ShoppingAppsActivity::class.java).setup().get()
        val list = activity.binding.contentFreeApps.recyclerView
        ContentServerRule.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Amazon and eBay everywhere, Flipkart and Myntra in India.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun socialAppsLeaveOutTikTokAndAliexpressInIndia() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "social_apps.json").writeText(
            """[{"title":"Facebook","webUrl":"https://m.facebook.com","imageUrl":""},
               {"title":"TikTok","webUrl":"https://www.tiktok.com","imageUrl":""},
               {"title":"Aliexpress","webUrl":"https://m.aliexpress.com","imageUrl":""},
               {"title":"Twitter","webUrl":"https://mobile.twitter.com","imageUrl":""}]"""
        )
        AppPreferences.getInstance(app).putString("COUNTRY_CODE", "IN")
        val india = Robolectric.buildActivity(SocialAppsActivity::class.java).setup().get()
        assertEquals(listOf("Facebook", "Twitter"), india.socialApps!!.map { (it as SocialApp).title })

        AppPreferences.getInstance(app).putString("COUNTRY_CODE", "us")
        val elsewhere = Robolectric.buildActivity(SocialAppsActivity::class.java).setup().get()
        assertEquals(4, elsewhere.socialApps!!.size)
    }
}
