/*
 * Binds a settings screen from an eugdpr tree whose root must be a LinearLayout: a toolbar, four
 * Switch toggles and a save button. Every view is looked up when the binding is built. The
 * switches are plain android.widget.Switch views, and this binding only exposes them, without
 * reading or storing their states.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.eugdpr (written by hand, as AGP would generate it). */
class EugdprBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val adsSwitch: Switch = rootView.requireViewById(R.id.adsSwitch)
    val analyticsSwitch: Switch = rootView.requireViewById(R.id.analyticsSwitch)
    val personalizedSwitch: Switch = rootView.requireViewById(R.id.personalizedSwitch)
    val locationSwitch: Switch = rootView.requireViewById(R.id.locationSwitch)
    val saveButton: Button = rootView.requireViewById(R.id.saveButton)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The tree is inflated unattached, and the parent's addView runs only when attachToParent
         * is true, which then requires a non-null parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.eugdpr, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = EugdprBinding(view as LinearLayout)
    }
}
