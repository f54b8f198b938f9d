/*
 * Binds the games fragment, whose FrameLayout root holds only the included ad-and-list block,
 * exposed as a nested ContentFreeAppsBinding built along with this one.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.fragment_games (written by hand, as AGP would generate it). */
class FragmentGamesBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val contentFreeApps: ContentFreeAppsBinding = ContentFreeAppsBinding.bind(rootView.requireViewById(R.id.contentFreeApps))

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * attachToParent set to true with a null parent throws at !!.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_games, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentGamesBinding(view as FrameLayout)
    }
}
