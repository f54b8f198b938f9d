package app.home.listeners

import android.view.View
import app.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity

class RateStarsClickListener(private val activity: MainActivity, private val prefs: AppPreferences) : View.OnClickListener {

    override fun onClick(view: View) {
        with(activity) {
            // The dialog closes first; the fixed rating 5 is then passed on and saved as
            // RATE_VALUE.
            dismissRateDialog()
            onRatingSelected(5)
            prefs.putInt("RATE_VALUE", 5)
        }
    }
}
