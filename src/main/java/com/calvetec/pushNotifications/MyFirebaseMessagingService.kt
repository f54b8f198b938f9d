/*
 * Each push data message becomes one notification, and tapping it opens the message's link.
 * onMessageReceived copies the data map into a Bundle. When there is an "image" URL,
 * BitmapDownloader fetches it on the IO dispatcher; otherwise the code skips straight to
 * NotificationStyleRouter on the main thread. The router stores the bitmap in the shared
 * lastBitmap and picks a show* method from "type". Every show* method funnels into show, whose tap
 * intent carries the whole Bundle to MainActivity. subscribeTopic records topic subscriptions in
 * AppPreferences so they are not repeated.
 */
package com.calvetec.pushNotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import app.modules.push.listeners.BitmapLoadListener
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messenger.chat.social.messenger.R

/**
 * Receives push messages: the data payload's "image" is downloaded, then its "type" picks the
 * notification style. A tap on the notification opens MainActivity, which hands the message's
 * "link" to handleNotificationIntent.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val bundle = Bundle()
        // All data values become string extras, so show can pass them on as intent extras and
        // handleNotificationIntent can later read "link" and "title" back.
        for ((key, value) in remoteMessage.data) bundle.putString(key, value)
        val router = NotificationStyleRouter(bundle.getString("type"), this, bundle)
        val image = bundle.getString("image")
        if (image.isNullOrEmpty()) {
            // With no image the router still runs, with a null bitmap, on the main thread just
            // like the download path.
            CoroutineScope(Main).launch { router.onBitmapLoaded(null) }
        } else {
            // The download blocks, so it runs on IO; the coroutine's own scope is handed to
            // download so it can post the result from there.
            CoroutineScope(Dispatchers.IO).launch { BitmapDownloader(image, router).download(this) }
        }
    }

    fun showImageWithSubHeading(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigPictureStyle().bigPicture(lastBitmap).setSummaryText(bundle.getString("message")))

    fun showImageWithHeading(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigPictureStyle().bigPicture(lastBitmap).setBigContentTitle(bundle.getString("title")))

    fun showSmallTextImageCard(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigTextStyle().bigText(bundle.getString("message")), largeIcon = true)

    fun showStyleO(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigPictureStyle().bigPicture(lastBitmap), largeIcon = true)

    fun showStyleN(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.InboxStyle().addLine(bundle.getString("message")))

    fun showStyleR(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigTextStyle().bigText(bundle.getString("message")).setSummaryText(bundle.getString("title")))

    /**
     * bigLargeIcon(null) drops the large icon from the expanded view, so only the picture shows
     * when expanded, while the collapsed view keeps lastBitmap as its icon.
     */
    fun showStyleZ(context: Context, bundle: Bundle) =
        show(context, bundle, NotificationCompat.BigPictureStyle().bigPicture(lastBitmap).bigLargeIcon(null as Bitmap?), largeIcon = true)

    fun showStyleA(context: Context, bundle: Bundle) = show(context, bundle, null, largeIcon = true)

    fun showDefaultStyle(context: Context, bundle: Bundle) = show(context, bundle, null)

    private fun show(context: Context, bundle: Bundle, style: NotificationCompat.Style?, largeIcon: Boolean = false) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset its importance, so this
            // call can run for every notification.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_HIGH))
        }
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP removes
        // activities above an existing MainActivity. The extras carry the whole payload, including
        // "link".
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(bundle)
        // The millisecond time truncated to Int is both the request code and the notification id,
        // so each message gets its own notification and PendingIntent. A shared request code would
        // let FLAG_UPDATE_CURRENT overwrite an earlier intent's extras. Two messages in the same
        // millisecond share an id, and the later replaces the earlier.
        val id = System.currentTimeMillis().toInt()
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(bundle.getString("title"))
            .setContentText(bundle.getString("message"))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        if (style != null) builder.setStyle(style)
        // Reads the shared lastBitmap, which is null when no image came or the download failed.
        if (largeIcon) builder.setLargeIcon(lastBitmap)
        manager.notify(id, builder.build())
    }

    /** Subscribes once to the flavour's topic; force subscribes again. */
    fun subscribeTopic(context: Context, topic: String, force: Boolean) {
        val prefs = AppPreferences.getInstance(context)
        // A stored true skips the call unless force is set.
        if (!force && prefs.getBoolean("topic_$topic", false)) return
        // The flag stores the result, so a failed subscription is saved as false and retried on
        // the next call.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { prefs.putBoolean("topic_$topic", it.isSuccessful) }
    }

    /**
     * The intent that opened [mainClass] from a notification: its "link" (or [defaultUrl]) opens
     * in [webViewClass]. The link is taken off the intent so that it opens once.
     */
    fun handleNotificationIntent(context: Context, intent: Intent?, webViewClass: Class<*>, mainClass: Class<*>, defaultUrl: String) {
        // Intents aimed at any other activity are ignored.
        if (intent == null || intent.component?.className != mainClass.name) return
        // An absent or empty link falls back to defaultUrl; if that is empty too, nothing opens.
        val url = intent.getStringExtra("link").takeUnless { it.isNullOrEmpty() } ?: defaultUrl
        if (url.isEmpty()) return
        // A later call with this same intent finds no link and uses defaultUrl instead.
        intent.removeExtra("link")
        context.startActivity(
            Intent(context, webViewClass).putExtra("url", url).putExtra("name", intent.getStringExtra("title"))
                .putExtra("notification", true)
        )
    }

    companion object {
        const val CHANNEL_ID = "messenger_general"
        /**
         * The router writes this and the show methods read it. Both run on the main thread, so one
         * message's write and reads are not interleaved with another's.
         */
        var lastBitmap: Bitmap? = null
    }

    private class BitmapDownloader(private val url: String, private val callback: BitmapLoadListener) {
        /**
         * Runs on the caller's thread. Any failure, such as a bad URL or a network error, is
         * logged and leaves the bitmap null, so a notification still appears without an image.
         * decodeStream also yields null for data it cannot decode.
         */
        fun download(coroutineScope: CoroutineScope) {
            var myBitmap: Bitmap? = null
            var connection: HttpURLConnection? = null
            try {

                connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                myBitmap = input.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.d("BrightlaneFCMService", "getBitmapFromUrl: $e")
            } finally {
                connection?.disconnect()
            }

            // Copied to a val so the launched coroutine sees one fixed value.
            val result = myBitmap
            coroutineScope.launch(Default) {
                // The callback always runs on Main, matching the no-image path.
                withContext(Main) {
                    callback.onBitmapLoaded(result)
                }
            }
        }
    }

    class NotificationStyleRouter(
        private val type: String?,
        private val service: MyFirebaseMessagingService,
        private val bundle: Bundle
    ) : BitmapLoadListener {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            try {
                lastBitmap = bitmap
                // A null or unknown type falls to the default style, which shows only title and
                // message. Any exception from building the notification is printed rather than
                // thrown.
                when (type) {
                    "imageWithSubHeading" -> service.showImageWithSubHeading(service, bundle)
                    "imageWithHeading" -> service.showImageWithHeading(service, bundle)
                    "smallTextImageCard" -> service.showSmallTextImageCard(service, bundle)
                    "O" -> service.showStyleO(service, bundle)
                    "N" -> service.showStyleN(service, bundle)
                    "R" -> service.showStyleR(service, bundle)
                    "Z" -> service.showStyleZ(service, bundle)
                    "A" -> service.showStyleA(service, bundle)
                    else -> service.showDefaultStyle(service, bundle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    class LoggingNotificationStyleRouter(
        private val type: String?,
        private val service: MyFirebaseMessagingService,
        private val bundle: Bundle
    ) : BitmapLoadListener {
        /**
         * Same type-to-style mapping as NotificationStyleRouter, with debug logs for the "N" and
         * fallback cases.
         */
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            try {
                lastBitmap = bitmap
                when (type) {
                    "imageWithSubHeading" -> service.showImageWithSubHeading(service, bundle)
                    "imageWithHeading" -> service.showImageWithHeading(service, bundle)
                    "smallTextImageCard" -> service.showSmallTextImageCard(service, bundle)
                    "O" -> service.showStyleO(service, bundle)
                    "N" -> {
                        Log.d("BrightlaneFCMService", "onMessageReceived: in native part")
                        service.showStyleN(service, bundle)
                    }
                    "R" -> service.showStyleR(service, bundle)
                    "Z" -> service.showStyleZ(service, bundle)
                    "A" -> service.showStyleA(service, bundle)
                    else -> {
                        Log.d("BrightlaneFCMService", "onMessageReceived: in else part")
                        service.showDefaultStyle(service, bundle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
