/*
 * Binds the ad frame and RecyclerView of the content_free_apps block. It has no inflate; the
 * shopping-games, social-apps and games bindings create it with bind on the view they find by the
 * include's id.
 */
package messenger.chat.social.messenger.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.content_free_apps (written by hand, as AGP would generate it). */
class ContentFreeAppsBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val nativeAdArea: FrameLayout = rootView.requireViewById(R.id.nativeAdArea)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ContentFreeAppsBinding(view as LinearLayout)
    }
}
