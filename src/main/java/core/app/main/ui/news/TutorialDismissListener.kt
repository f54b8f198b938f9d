package core.app.main.ui.news

import android.view.View
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity
import com.google.android.material.snackbar.Snackbar

/** The swipe-up hint's OKAY: the hint closes and the swipe-down hint follows. */
class TutorialDismissListener(private val activity: IndividualNewsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        Snackbar.make(activity.binding.coordinator, "Swipe down for previous story.", Snackbar.LENGTH_LONG).show()
    }
}
