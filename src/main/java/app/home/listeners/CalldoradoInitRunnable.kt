/*
 * When run, requests the overlay permission for the activity and hands the outcome to a
 * CallerIdOverlayListener.
 */
package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado

class CalldoradoInitRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        Calldorado.requestOverlayPermission(activity, CallerIdOverlayListener(activity))
    }
}
