/*
 * Any click switches the host MainActivity to tab 1; requireActivity throws if the fragment is not
 * attached.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.ui.home.MainActivity

class OpenTabClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        (fragment.requireActivity() as MainActivity).switchTab(1)
    }
}
