/*
 * Binds the exit dialog's layout: a LinearLayout area for a native ad and the cancel and exit
 * buttons. The root must be a LinearLayout, and all three lookups run, and throw on a missing id,
 * when the binding is built.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.fragment_exit_dialog (written by hand, as AGP would generate it). */
class FragmentExitDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val nativeDialogBig: LinearLayout = rootView.requireViewById(R.id.nativeDialogBig)
    val cancel: Button = rootView.requireViewById(R.id.cancel)
    val exit: Button = rootView.requireViewById(R.id.exit)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With the default arguments, the dialog's tree is returned unattached, ready for the
         * caller to place.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_exit_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentExitDialogBinding(view as LinearLayout)
    }
}
