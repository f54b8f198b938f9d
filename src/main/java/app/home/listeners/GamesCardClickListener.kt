package app.home.listeners

import android.content.Intent
import android.view.View
import com.calvetec.messengerpro.ui.games.GamesActivity

/** The Home tab's "Play games" card: opens the games screen. */
class GamesCardClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), GamesActivity::class.java))
    }
}
