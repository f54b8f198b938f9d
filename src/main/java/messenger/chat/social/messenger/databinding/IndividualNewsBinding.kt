/*
 * Binds the story pager screen from an individual_news tree rooted in a CoordinatorLayout. It
 * holds a VerticalViewPager from the com.calvetec package and a native ad frame. The root is also
 * exposed as coordinator, and both lookups run, and throw on a missing id, when the binding is
 * built.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.calvetec.messengerpro.ui.individualnews.VerticalViewPager
import messenger.chat.social.messenger.R

/** View binding of R.layout.individual_news (written by hand, as AGP would generate it). */
class IndividualNewsBinding private constructor(private val rootView: CoordinatorLayout) : ViewBinding {
    val coordinator: CoordinatorLayout = rootView
    /**
     * The view at this id must be that VerticalViewPager class, because requireViewById's generic
     * return is cast to the field type.
     */
    val viewPager: VerticalViewPager = rootView.requireViewById(R.id.viewPager)
    val nativeAdArea: FrameLayout = rootView.requireViewById(R.id.nativeAdArea)

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * attachToParent set to true with a null parent throws at !!; otherwise the tree is
         * returned unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.individual_news, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = IndividualNewsBinding(view as CoordinatorLayout)
    }
}
