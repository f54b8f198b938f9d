/*
 * Posts a message through MyFirebaseMessagingService, finds the notification it produces, and
 * replays its tap into MainActivity, checking that the push's link opens in WebviewApps. The first
 * test builds a fresh MainActivity from the tap intent and also checks the stored topic flag. The
 * second test delivers the tap to an already running MainActivity as a new intent. Both tests
 * first count the notifications present after start-up, so the wait ends only once the push adds
 * one.
 */
package com.calvetec.messengerpro.ui

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.pushNotifications.MyFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import messenger.chat.social.messenger.Activities.WebviewApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun aPushShowsTheStyleOfItsTypeAndItsLinkOpensInTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        FromLauncher.start()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications already posted at start-up set the baseline; waiting for a count above
        // zero could end before the push's own notification appears.
        val sticky = notifications.allNotifications.size
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName)
            .putExtra("from", "/topics/Messenger").putExtra("type", "smallTextImageCard")
            .putExtra("title", "Weekly digest").putExtra("message", "Five new stories").putExtra("link", "https://news.example/digest")
        // Resolving the messaging action against the manifest checks that a real push would reach
        // this service, not only that the service handles one when built directly.
        val receiver = app.packageManager.queryIntentServices(push, 0).single().serviceInfo.name
        assertEquals(MyFirebaseMessagingService::class.java.name, receiver)
        // Builds and starts the service with the push as its intent, using flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        ContentServerRule.idleUntil { notifications.allNotifications.size > sticky }

        val shown = notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Weekly digest" }
        // For type smallTextImageCard the message is carried as big text.
        assertEquals("Five new stories", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())

        // The tap opens MainActivity, which subscribes to the topic and opens the link.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        // Drains every started intent until null, since MainActivity starts more than the browser.
        // single then requires exactly one WebviewApps intent.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        val browser = started.single { it.component?.className == WebviewApps::class.java.name }
        assertEquals("https://news.example/digest", browser.getStringExtra("url"))
        // The flag's name carries the topic from the push's from value, /topics/Messenger.
        assertTrue(AppPreferences.getInstance(app).getBoolean("topic_Messenger", false))
    }

    @Test
    fun aPushTappedWhileTheMainScreenRunsOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        val main = FromLauncher.start()
        // Discards the intents started during launch, so the later search sees only those the tap
        // causes.
        generateSequence { shadowOf(main).nextStartedActivity }.toList()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val sticky = notifications.allNotifications.size
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName)
            .putExtra("title", "Weekly digest").putExtra("message", "Five new stories").putExtra("link", "https://news.example/digest")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        ContentServerRule.idleUntil { notifications.allNotifications.size > sticky }

        // The tap reaches the running screen as a new intent; its link opens, not the launch intent's.
        val shown = notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Weekly digest" }
        val tap = shadowOf(shown.contentIntent).savedIntent
        // callActivityOnNewIntent hands the tap to the existing instance's onNewIntent instead of
        // creating a new activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap)
        // single consumes the whole sequence and fails if no WebviewApps intent, or more than one,
        // follows the tap.
        val browser = generateSequence { shadowOf(main).nextStartedActivity }.single { it.component?.className == WebviewApps::class.java.name }
        assertEquals("https://news.example/digest", browser.getStringExtra("url"))
    }
}
