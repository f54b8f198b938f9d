/*
 * Binds the news screen's toolbar and native ad frame from an activity_news tree. The root must be
 * a LinearLayout, or the cast in bind throws ClassCastException. Both views are resolved when the
 * binding is built, and requireViewById throws if either id is missing.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_news (written by hand, as AGP would generate it). */
class ActivityNewsBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val nativeAdArea: FrameLayout = rootView.requireViewById(R.id.nativeAdArea)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The tree is inflated with attachToRoot false and added afterwards, so attachToParent set
         * to true with a null parent throws at !!.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_news, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityNewsBinding(view as LinearLayout)
    }
}
