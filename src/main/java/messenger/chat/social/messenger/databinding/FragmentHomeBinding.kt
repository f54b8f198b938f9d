/*
 * Binds the home fragment from a fragment_home tree rooted in a NestedScrollView. The fields cover
 * the search field, shortcut text views, an in-app purchase price block, three ad areas and
 * several RecyclerViews. Two included blocks get their own nested bindings. Every lookup, the
 * nested ones included, runs when the binding is built, so any missing id or wrong view type
 * throws at bind rather than on later use.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.fragment_home (written by hand, as AGP would generate it). */
class FragmentHomeBinding private constructor(private val rootView: NestedScrollView) : ViewBinding {
    val drawerImageView: ImageView = rootView.requireViewById(R.id.drawerImageView)
    val browseEditText: EditText = rootView.requireViewById(R.id.browseEditText)
    val qrScanner: LinearLayout = rootView.requireViewById(R.id.qrScanner)
    val topHomeNative: LinearLayout = rootView.requireViewById(R.id.topHomeNative)
    val iapLayout: LinearLayout = rootView.requireViewById(R.id.iapLayout)
    val originalPriceTv: TextView = rootView.requireViewById(R.id.originalPriceTv)
    val percentageOffTv: TextView = rootView.requireViewById(R.id.percentageOffTv)
    val finalPriceTv: TextView = rootView.requireViewById(R.id.finalPriceTv)
    val chatMask: TextView = rootView.requireViewById(R.id.chatMask)
    val randomChat: TextView = rootView.requireViewById(R.id.randomChat)
    val stories: TextView = rootView.requireViewById(R.id.stories)
    val gamesOpener: TextView = rootView.requireViewById(R.id.gamesOpener)
    val hashTagGenerator: TextView = rootView.requireViewById(R.id.hashTagGenerator)
    val captionGenerator: TextView = rootView.requireViewById(R.id.captionGenerator)
    val allSocial: TextView = rootView.requireViewById(R.id.allSocial)
    val gamesCard: TextView = rootView.requireViewById(R.id.gamesCard)
    val socialDownloadLayout: FrameLayout = rootView.requireViewById(R.id.socialDownloadLayout)
    val socialDownloadImageContainer: ImageView = rootView.requireViewById(R.id.socialDownloadImageContainer)
    /**
     * The included separator's root is found by the include's id and handed to its own binding's
     * bind; its field type is inferred from that call.
     */
    val messengerLaunchSeparator = MessengerLaunchSeparatorBinding.bind(rootView.requireViewById(R.id.messengerLaunchSeparator))
    val nativeAdArea1: LinearLayout = rootView.requireViewById(R.id.nativeAdArea1)
    /**
     * The header above the social-apps list is a separate included layout, bound the same way as
     * the separator.
     */
    val socialAppsViewAll = ViewAllHeaderBinding.bind(rootView.requireViewById(R.id.socialAppsViewAll))
    val socialAppsRecyclerView: RecyclerView = rootView.requireViewById(R.id.socialAppsRecyclerView)
    val nativeAdArea2: LinearLayout = rootView.requireViewById(R.id.nativeAdArea2)
    val seeAllShopping: TextView = rootView.requireViewById(R.id.seeAllShopping)
    val storesRecyclerView: RecyclerView = rootView.requireViewById(R.id.storesRecyclerView)
    val shoppingAppsRecyclerView: RecyclerView = rootView.requireViewById(R.id.shoppingAppsRecyclerView)
    val nativeAdArea3: LinearLayout = rootView.requireViewById(R.id.nativeAdArea3)

    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * An explicit one-argument overload is written instead of default arguments, so Java
         * callers also get the short form, which inflates unattached with no parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding = inflate(inflater, null, false)

        /**
         * Inflation never attaches to the parent directly; the parent's addView runs only when
         * attachToParent is true, and a null parent then throws at !!.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding =
            bind(inflater.inflate(R.layout.fragment_home, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentHomeBinding(view as NestedScrollView)
    }
}
