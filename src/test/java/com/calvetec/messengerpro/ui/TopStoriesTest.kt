/*
 * Checks that the Top Stories screen fills its feed from the content server and writes a
 * per-country cache file. It then checks that the screen falls back to that cache once the server
 * is gone. Last, it checks that a tap hands the story list and the tapped position to
 * IndividualNewsActivity.
 */
package com.calvetec.messengerpro.ui

import android.content.Intent
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import messenger.chat.social.messenger.Models2.Post
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TopStoriesTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun storiesComeFromTheServerThenFromTheCountryCache() {
        // The country is the device's (en-US here), as the main screen stores it.
        val main = FromLauncher.start()
        val first = FromLauncher.open<NewsActivity>(FromLauncher.menu(main, R.id.topStories))
        val feed = first.mNewsFragment.binding.recyclerView
        ContentServerRule.idleUntil { (feed.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, feed.adapter!!.itemCount)
        // The cache file name is "news" followed by the country code, here us.
        assertTrue(File(main.filesDir, "newsus").exists())

        // Offline now: the next visit shows the cached stories.
        server.stop()
        // Points the base URL at localhost port 1, where the test serves nothing, so the second
        // visit cannot reach the content server.
        System.setProperty("messenger.api.base_url", "http://localhost:1/")
        val second = FromLauncher.open<NewsActivity>(FromLauncher.menu(main, R.id.topStories))
        val cached = second.mNewsFragment.binding.recyclerView
        ContentServerRule.idleUntil { (cached.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, cached.adapter!!.itemCount)

        // A tap opens the story pager at that story.
        cached.measure(0, 0)
        cached.layout(0, 0, 1080, 1920)
        cached.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened: Intent = shadowOf(second).nextStartedActivity
        assertEquals(IndividualNewsActivity::class.java.name, opened.component!!.className)
        // openedAt carries the tapped adapter position, 1, and posts[1] in the passed list is the
        // story shown at that position.
        assertEquals(1, opened.getIntExtra("openedAt", -1))
        @Suppress("UNCHECKED_CAST")
        val posts = opened.getSerializableExtra("news") as ArrayList<Post>
        assertEquals("Local team wins regional final", posts[1].title)
    }
}
