/*
 * Drives the story pager. It opens a story from the Stories page of MainActivity, swipes between
 * stories, opens the shown story in WebviewApps and checks the one-time swipe hint. openStory taps
 * feed position 1 and returns the started IndividualNewsActivity. texts walks a view tree for its
 * strings, and swipe sends a bare vertical gesture. The single test calls openStory twice, and the
 * second call shows that the hint's stored flag outlasts the first screen.
 */
package com.calvetec.messengerpro.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.news.NewsFragment
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity
import messenger.chat.social.messenger.Activities.WebviewApps
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndividualNewsTest {
    @get:Rule
    val server = ContentServerRule()

    /** Taps the second story of the main screen's Stories page. */
    private fun openStory(main: MainActivity, feed: RecyclerView): IndividualNewsActivity {
        // Layout makes the feed bind a holder for position 1; otherwise the !! below fails.
        feed.measure(0, 0)
        feed.layout(0, 0, 1080, 1920)
        feed.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val story = FromLauncher.open<IndividualNewsActivity>(FromLauncher.next(main))
        shadowOf(Looper.getMainLooper()).idle()
        return story
    }

    /**
     * Collects the text of every TextView in the subtree, depth first. Buttons count too, since
     * they extend TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun swipe(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        // Only DOWN and UP are sent, 100 ms apart at x 500, so the pager sees one fast vertical
        // move of toY − fromY pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500f, toY, 0))
    }

    @Test
    fun storiesSwipeUpAndDownWithTheHintShownOnce() {
        val main = FromLauncher.start()
        main.binding.bottomNav.selectedItemId = R.id.topStories
        // Selecting topStories in the bottom nav moves the main pager to page 1.
        assertEquals(1, main.binding.viewPagerContainer.currentItem)
        val feed = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single().binding.recyclerView
        ContentServerRule.idleUntil { (feed.adapter?.itemCount ?: 0) > 0 }

        val activity = openStory(main, feed)
        val pager = activity.binding.viewPager
        assertEquals(4, pager.adapter!!.count)
        // The pager opens on index 1 because the tapped feed item was at position 1; with 4
        // stories the indexes run from 0 to 3.
        assertEquals(1, pager.currentItem)
        assertTrue(texts(activity.binding.coordinator).contains("Swipe up for next story."))
        assertTrue(AppPreferences.getInstance(activity).sharedPreferences.getBoolean("newsTutorialShown", false))

        // EXACTLY specs fix the pager at 1080×1600, so the swipe coordinates fall inside it.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1600)
        // Going from y 1400 to y 300 is an upward move of 1100 px, which advances from story 1 to
        // story 2. The reverse swipe returns to story 1.
        swipe(pager, 1400f, 300f)
        assertEquals(2, pager.currentItem)
        swipe(pager, 300f, 1400f)
        assertEquals(1, pager.currentItem)

        // "Read full" on the story shown opens it in the in-app browser.
        val shown = (0 until pager.childCount).map { pager.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title_news)?.text == "Local team wins regional final" }
        // requireViewById throws if the matched page has no article button.
        shown.requireViewById<View>(R.id.article_view_button).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewApps::class.java.name, browser.component!!.className)
        assertEquals("https://news.example/us/regional-final", browser.getStringExtra("url"))

        val again = openStory(main, feed)
        // The hint's flag was stored on the first opening, so the second story screen shows no
        // hint.
        assertFalse(texts(again.binding.coordinator).contains("Swipe up for next story."))
    }
}
