/*
 * Records a fixed four-star rating from a tap. It hides the rating views, shows four stars and
 * saves 4 under RATE_VALUE.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity

class RateClickListener(
  private val activity: MainActivity,
  private val preferences: AppPreferences
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    activity.hideRatingViews()
    activity.updateRatingStars(4)
    preferences.putInt("RATE_VALUE", 4)
  }
}
