package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.ui.home.MainActivity

/** The Home tab's "Random chat" tool: opens the random chat. */
class RandomChatClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.requireActivity() as MainActivity).openMatching()
    }
}
