package com.calvetec.messengerpro.ui

import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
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
}
