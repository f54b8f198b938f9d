package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

/**
 * A false status is reported to the activity together with its overlay request code.
 */
class CallerIdOverlayListener(private val activity: MainActivity) : Calldorado.OverlayCallback{

    override fun a(overlayStatus: Boolean) {
        if (overlayStatus) Calldorado.f(activity)
        else activity.onOverlayDenied(activity.overlayRequestCode)
    }
}
