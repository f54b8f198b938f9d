/*
 * Binds the single text view of an activity_splash tree whose root must be a LinearLayout. The
 * lookup runs when the binding is built, and requireViewById throws if the id is absent.
 */
package messenger.chat.social.messenger.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.activity_splash (written by hand, as AGP would generate it). */
class ActivitySplashBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val loadingAdText: TextView = rootView.requireViewById(R.id.loadingAdText)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The tree is added to the parent only when attachToParent is true, and then the parent
         * must not be null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_splash, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivitySplashBinding(view as LinearLayout)
    }
}
