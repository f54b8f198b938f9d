/*
 * On a tap, asks the fragment's hosting activity, cast to MainActivity, to switch tabs; a detached
 * fragment makes requireActivity throw.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.ui.home.MainActivity

class MainTabClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    /**
     * This listener switches to tab index 2.
     */
    override fun onClick(v: View?) {
        (fragment.requireActivity() as MainActivity).switchTab(2)
    }
}
