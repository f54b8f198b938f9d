package com.calvetec.messengerpro

import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.contextholder.android.core.AppContextHolder
import messenger.chat.social.messenger.Helper.Messenger

/** The app's Application (the manifest's android:name): sets up what every screen shares. */
class MyApplication : Messenger() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        AnalyticsHolder.init(this)
    }
}
