/*
 * When the overlay-permission result arrives, starts Calldorado on true, or on false asks the
 * activity to show its overlay dialog using overlayRequestCode.
 */
package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

class CallerIdOverlayListener(private val activity: MainActivity) : Calldorado.CalldoradoOverlayCallback{

    override fun onOverlayPermissionResult(overlayStatus: Boolean) {
        if (overlayStatus) Calldorado.startCalldorado(activity)
        else activity.showOverlayDialog(activity.overlayRequestCode)
    }
}
