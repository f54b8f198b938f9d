/*
 * Binds the permission screen's close icon, button and terms text from an activity_permission tree
 * whose root must be a LinearLayout. All three views are looked up when the binding is built, and
 * any missing id throws there, not when the field is first used.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_permission (written by hand, as AGP would generate it). */
class ActivityPermissionBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val closeIcon: ImageView = rootView.requireViewById(R.id.closeIcon)
    val getSpanButton: Button = rootView.requireViewById(R.id.getSpanButton)
    val termsTextview: TextView = rootView.requireViewById(R.id.termsTextview)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Adding the view to the parent happens here rather than inside inflate, and it needs a
         * non-null parent whenever attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_permission, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityPermissionBinding(view as LinearLayout)
    }
}
