package com.calvetec.messengerpro.ui

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity
import messenger.chat.social.messenger.Activities.WebviewApps
import messenger.chat.social.messenger.Models2.Post
import messenger.chat.social.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndividualNewsTest {

    private fun open(): IndividualNewsActivity {
        val posts = ArrayList((1..3).map { n ->
            Post().apply { title = "Story $n"; source = "Desk"; url = "https://news.example/$n"; timestamp = "0" }
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), IndividualNewsActivity::class.java)
            .putExtra("news", posts).putExtra("openedAt", 1)
        return Robolectric.buildActivity(IndividualNewsActivity::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun swipe(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500f, toY, 0))
    }

    @Test
    fun storiesSwipeUpAndDownWithTheHintShownOnce() {
        val activity = open()
        val pager = activity.binding.viewPager
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(activity.binding.coordinator).contains("Swipe up for next story."))
        assertTrue(AppPreferences.getInstance(activity).sharedPreferences.getBoolean("newsTutorialShown", false))

        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1600)
        swipe(pager, 1400f, 300f)
        assertEquals(2, pager.currentItem)
        swipe(pager, 300f, 1400f)
        assertEquals(1, pager.currentItem)

        // "Read full" on the story shown opens it in the in-app browser.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title_news)?.text == "Story 2" }
        page.requireViewById<View>(R.id.article_view_button).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewApps::class.java.name, browser.component!!.className)
        assertEquals("https://news.example/2", browser.getStringExtra("url"))

        val again = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(texts(again.binding.coordinator).contains("Swipe up for next story."))
    }
}
