package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity

class RateStarsClickListener(private val activity: MainActivity, private val prefs: AppPreferences) : View.OnClickListener {

    override fun onClick(view: View) {
        with(activity) {
            // The dialog header hides first; the fixed rating 5 is then shown and saved as
            // RATE_VALUE.
            hideRatingViews()
            updateRatingStars(5)
            this@RateStarsClickListener.prefs.putInt("RATE_VALUE", 5)
        }
    }
}
