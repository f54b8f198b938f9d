/*
 * Click handler that starts ShoppingAppsActivity from the fragment's context; requireContext
 * throws if the fragment is not attached.
 */
package app.home.listeners

import android.content.Intent
import android.view.View
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity

/**
 * Opens the list of all shopping apps.
 */
class ShoppingClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), ShoppingAppsActivity::class.java))
    }
}
