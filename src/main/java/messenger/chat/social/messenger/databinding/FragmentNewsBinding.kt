/*
 * Binds the news fragment's ad frame and RecyclerView from a fragment_news tree whose root must be
 * a LinearLayout. Both lookups run when the binding is built, and requireViewById throws if either
 * id is missing.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.fragment_news (written by hand, as AGP would generate it). */
class FragmentNewsBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val nativeAdArea: FrameLayout = rootView.requireViewById(R.id.nativeAdArea)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_news, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentNewsBinding(view as LinearLayout)
    }
}
