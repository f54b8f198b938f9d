package com.calvetec.messengerpro.ui

import com.calvetec.messengerpro.ui.games.GamesActivity
import messenger.chat.social.messenger.Activities.WebviewApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun gamesComeFromTheServerAndOpenInTheBrowser() {
        val activity = Robolectric.buildActivity(GamesActivity::class.java).setup().get()
        val grid = activity.binding.contentFreeApps.recyclerView
        ContentServerRule.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, grid.adapter!!.itemCount)
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "cache").exists())

        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewApps::class.java.name, opened.component!!.className)
        assertEquals("https://games.example/play/space-runner?id=rJ5ZZe3AjSl", opened.getStringExtra("url"))
    }
}
