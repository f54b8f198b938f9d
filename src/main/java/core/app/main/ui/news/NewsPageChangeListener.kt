package core.app.main.ui.news

import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity

/** Keeps the story on screen in pendingPosition and says so when the last story is reached. */
class NewsPageChangeListener(private val activity: IndividualNewsActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.pendingPosition = position
        if (position == activity.mPosts.size - 1) {
            Toast.makeText(activity, "No more stories!", Toast.LENGTH_LONG).show()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
