package com.calvetec.messengerpro.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.ui.onboarding.PermissionActivity
import com.squareup.picasso.PicassoProvider
import messenger.chat.social.messenger.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start as a new user meets it: the launcher's splash, the permission screen ("Get started", all allowed), the main screen. */
object FromLauncher {

    @JvmStatic
    fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // As Android does at process start (Robolectric installs no content provider by itself).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A fresh install: the preferences singleton must not carry the last test's application.
        AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A device has an id; Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val splash = open<Activity>(launcher.setClassName(info.packageName, info.name))
        val permission = open<PermissionActivity>(next(splash))
        permission.findViewById<View>(R.id.getSpanButton)!!.performClick()
        val asked = permission.contactAndCallLogPermissions
        permission.onRequestPermissionsResult(permission.permissionRequestCode, asked,
            IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
        return open(next(permission))
    }

    /** The next screen of the app that [from] started; the caller-ID SDK's screens and system settings are passed over. */
    @JvmStatic
    fun next(from: Activity): Intent {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return appScreen { shadowOf(from).nextStartedActivity }
    }

    private fun appScreen(started: () -> Intent?): Intent = generateSequence(started).first {
        val name = it.component?.className ?: ""
        name.startsWith("com.calvetec.") || name.startsWith("messenger.")
    }

    /** Opens the screen that [intent] names, as Android does. */
    @JvmStatic
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Picks an item of the main screen's side menu and gives the screen it opens. */
    @JvmStatic
    fun menu(main: MainActivity, item: Int): Intent {
        main.binding.navView.menu.performIdentifierAction(item, 0)
        return next(main)
    }

    /** Taps a button of the sticky "Easy Access" notification that the main screen shows, and gives the screen it opens. */
    @JvmStatic
    fun tapSticky(main: MainActivity, button: Int): Intent {
        val app = RuntimeEnvironment.getApplication()
        val sticky = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(main.notificationId)
        sticky.contentView.apply(app, FrameLayout(app)).findViewById<View>(button)!!.performClick()
        return appScreen { shadowOf(app).nextStartedActivity }
    }
}
