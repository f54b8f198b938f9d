package messenger.chat.social.messenger.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import messenger.chat.social.messenger.R

/** View binding of R.layout.view_all_header (written by hand, as AGP would generate it). */
class ViewAllHeaderBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val seeAll: TextView = rootView.requireViewById(R.id.seeAll)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ViewAllHeaderBinding(view as LinearLayout)
    }
}
