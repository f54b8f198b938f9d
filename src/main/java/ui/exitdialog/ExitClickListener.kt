/*
 * Dismisses the exit dialog, then finishes its parent activity if one is set.
 */
package ui.exitdialog

import android.view.View

class ExitClickListener(val fragment: ExitDialogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.dismiss()
        fragment.parentActivity?.finish()
    }

}
