/*
 * Click handler that starts SocialAppsActivity from the fragment's context; requireContext throws
 * if the fragment is not attached.
 */
package app.home.listeners

import android.content.Intent
import android.view.View
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity

/**
 * Opens the list of all social apps.
 */
class AllSocialClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), SocialAppsActivity::class.java))
    }
}
