package com.calvetec.messengerpro

import android.app.Application
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.contextholder.android.core.AppContextHolder
import com.google.firebase.FirebaseApp

/** The app's Application (the manifest's android:name): sets up what every screen shares. */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        FirebaseApp.initializeApp(this)
        AnalyticsHolder.init(this)
    }
}
