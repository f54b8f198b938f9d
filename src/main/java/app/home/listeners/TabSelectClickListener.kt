/*
 * Switches the hosting MainActivity to tab index 3 on a tap.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.ui.home.MainActivity

class TabSelectClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.requireActivity() as MainActivity).switchTab(3)
    }
}
