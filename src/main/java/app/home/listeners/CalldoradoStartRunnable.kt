package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

class CalldoradoStartRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        // This is the same call as in CalldoradoInitRunnable, but it passes a CallerIdOverlayFallbackListener.
        Calldorado.requestOverlayPermission(activity, CallerIdOverlayFallbackListener(activity))
    }
}
