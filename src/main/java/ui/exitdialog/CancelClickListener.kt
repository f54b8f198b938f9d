/*
 * Click handler that only dismisses the exit dialog and leaves its activity running.
 */
package ui.exitdialog

import android.view.View

class CancelClickListener(val fragment: ExitDialogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.dismiss()
    }

}
