package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.databinding.HomeBinding

class PageSwitchRunnable(private val activity:MainActivity,private val pageIndex:Int):Runnable {
    /**
     * Jumps to pageIndex without animation; viewBinding must be a HomeBinding.
     */
    override fun run(){
        (activity.viewBinding() as HomeBinding).viewPager.setCurrentItem(pageIndex, false)
    }
}
