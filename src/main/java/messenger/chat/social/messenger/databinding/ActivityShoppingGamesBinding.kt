/*
 * Binds the shopping-and-games screen: a toolbar and a nested ContentFreeAppsBinding for the
 * included ad-and-list block. The root must be a LinearLayout. The nested binding is made at the
 * same time, so its own lookups run, and may throw, when this binding is built.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_shopping_games (written by hand, as AGP would generate it). */
class ActivityShoppingGamesBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    /**
     * The view found by the include's id is the included layout's root, which
     * ContentFreeAppsBinding.bind casts to LinearLayout.
     */
    val contentFreeApps: ContentFreeAppsBinding = ContentFreeAppsBinding.bind(rootView.requireViewById(R.id.contentFreeApps))

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_shopping_games, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityShoppingGamesBinding(view as LinearLayout)
    }
}
