/*
 * Dialog button handler that asks the activity to request overlay permission for the position
 * given at construction, whichever button was pressed.
 */
package app.home.listeners

import android.content.DialogInterface
import com.calvetec.messengerpro.ui.home.MainActivity

class DialogChoiceListener(private val activity: MainActivity, private val position: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.requestOverlayPermission(position)
    }
}
