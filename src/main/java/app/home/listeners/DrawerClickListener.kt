/*
 * Opens the host activity's navigation drawer from the start edge; the casts assume the fragment
 * sits in MainActivity whose binding is an ActivityMainBinding.
 */
package app.home.listeners

import android.view.View
import androidx.core.view.GravityCompat
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.databinding.ActivityMainBinding

/**
 * Opens the host's side menu.
 */
class DrawerClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ((fragment.requireActivity() as MainActivity).binding as ActivityMainBinding).drawer.openDrawer(GravityCompat.START)
    }
}
