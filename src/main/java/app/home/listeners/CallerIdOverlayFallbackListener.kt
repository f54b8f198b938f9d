/*
 * Handles the Calldorado overlay-permission result: a granted permission starts Calldorado for the
 * activity, and a refusal shows the activity's overlay dialog with overlayRequestCode.
 */
package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

class CallerIdOverlayFallbackListener(private val activity: MainActivity) : Calldorado.CalldoradoOverlayCallback{

    override fun onOverlayPermissionResult(overlayStatus: Boolean) {
        if (overlayStatus) Calldorado.startCalldorado(activity)
        else activity.showOverlayDialog(activity.overlayRequestCode)
    }
}
