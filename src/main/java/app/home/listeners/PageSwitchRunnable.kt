package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.databinding.ActivityMainBinding

class PageSwitchRunnable(private val activity:MainActivity,private val pageIndex:Int):Runnable {
    /**
     * Jumps to pageIndex without animation; binding must be an ActivityMainBinding.
     */
    override fun run(){
        (activity.binding as ActivityMainBinding).viewPagerContainer.setCurrentItem(pageIndex, false)
    }
}
