/*
 * Marks two stars: it updates the star display on the activity and stores 2 under RATE_VALUE for
 * the submit listener to read.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity

class RateTwoClickListener(val activity: MainActivity, val prefs: AppPreferences) : View.OnClickListener{
    override fun onClick(v: View?) {
        activity.updateRatingStars(2)
        prefs.putInt("RATE_VALUE", 2)
    }

}
