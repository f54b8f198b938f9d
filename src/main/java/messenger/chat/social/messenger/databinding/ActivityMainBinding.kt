/*
 * Looks up the main screen's views in an activity_main tree whose root is a DrawerLayout. All
 * lookups run once, when the binding is built, and requireViewById throws if an id is absent, so a
 * layout missing any of these views fails at bind rather than on later use. inflate builds the
 * tree and passes it to bind, which only casts the root and looks up the views.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_main (written by hand, as AGP would generate it). */
class ActivityMainBinding private constructor(private val rootView: DrawerLayout) : ViewBinding {
    /**
     * The same object as the root, exposed under a second name.
     */
    val drawer: DrawerLayout = rootView
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val inAppPurchase: ImageView = rootView.requireViewById(R.id.inAppPurchase)
    val share: ImageView = rootView.requireViewById(R.id.share)
    val viewPagerContainer: ViewPager2 = rootView.requireViewById(R.id.viewPagerContainer)
    val bottomNav: BottomNavigationView = rootView.requireViewById(R.id.bottomNav)
    val navView: NavigationView = rootView.requireViewById(R.id.navView)

    override fun getRoot(): DrawerLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_main, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(view as DrawerLayout)
    }
}
