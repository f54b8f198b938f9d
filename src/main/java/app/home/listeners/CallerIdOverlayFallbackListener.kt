package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

class CallerIdOverlayFallbackListener(private val activity: MainActivity) : Calldorado.OverlayCallback{

    /**
     * A false status is reported to the activity together with its overlay request code.
     */
    override fun a(overlayStatus: Boolean) {
        if (overlayStatus) Calldorado.f(activity)
        else activity.onOverlayDenied(activity.overlayRequestCode)
    }
}
