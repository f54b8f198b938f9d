/*
 * Click handler that shows a long toast confirming saved preferences, with the given activity as
 * context.
 */
package com.calvetec.messengerpro.ui.eugdpr

import android.view.View
import android.widget.Toast

class PreferencesSavedClickListener(val activity: EUGdprActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        Toast.makeText(
                activity,
                "Preferences Saved!",
                Toast.LENGTH_LONG
        ).show()
    }

}
