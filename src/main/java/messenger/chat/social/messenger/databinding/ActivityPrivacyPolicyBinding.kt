/*
 * Binds the privacy-policy screen's toolbar, WebView and ProgressBar from an
 * activity_privacy_policy tree whose root must be a LinearLayout. All three lookups run when the
 * binding is built, and requireViewById throws at once for any missing id.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_privacy_policy (written by hand, as AGP would generate it). */
class ActivityPrivacyPolicyBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val privacyWebview: WebView = rootView.requireViewById(R.id.privacyWebview)
    val progressBar: ProgressBar = rootView.requireViewById(R.id.progressBar)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * attachToParent set to true with no parent throws at !!; with the defaults, the new tree
         * is returned unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_privacy_policy, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityPrivacyPolicyBinding(view as LinearLayout)
    }
}
