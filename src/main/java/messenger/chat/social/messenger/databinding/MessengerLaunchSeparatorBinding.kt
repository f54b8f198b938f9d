/*
 * Gives typed access to the launcher section's usage label and app list under a LinearLayout root.
 * bind casts the view it gets and finds both children at once, so a root of another type or a
 * missing id fails right there rather than on first use.
 */
package messenger.chat.social.messenger.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.messenger_launch_separator (written by hand, as AGP would generate it). */
class MessengerLaunchSeparatorBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val totalUsedText: TextView = rootView.requireViewById(R.id.totalUsedText)
    val launcherRecyclerView: RecyclerView = rootView.requireViewById(R.id.launcherRecyclerView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MessengerLaunchSeparatorBinding(view as LinearLayout)
    }
}
