/*
 * A vertical LinearLayout with an ImageView above a TextView, plus the callback that
 * IconAdClickListener calls on a tap; until setListener runs, adListener is null and a tap does
 * nothing.
 */
package app.util.iconads

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.listeners.IconAdCallback
import com.calvetec.messengerpro.data.prefs.AppPreferences
import kotlin.random.Random

/**
 * One in-house icon ad in the social-apps grid: an icon over its title.
 */
class IconAdView(val hostContext: Context) : LinearLayout(hostContext) {
    var loadFailed = false
    var isLoaded = false
    var adListener: IconAdCallback? = null
    val prefs: AppPreferences? = AppPreferences.getInstance(hostContext)
    val container: LinearLayout? = this
    val iconView: ImageView? = ImageView(hostContext)
    val titleView: TextView? = TextView(hostContext)

    init {
        orientation = VERTICAL
        addView(iconView)
        addView(titleView)
    }

    /**
     * Gives an even index in 0 until size; size must be positive or nextInt throws.
     */
    fun randomIndex(size: Int) = Random.nextInt(size)

    fun setListener(listener: IconAdCallback) {
        adListener = listener
    }
}
