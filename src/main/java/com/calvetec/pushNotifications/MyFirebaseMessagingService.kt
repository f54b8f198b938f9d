package com.calvetec.pushNotifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import app.modules.push.listeners.BitmapLoadListener
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFirebaseMessagingService {
    /**
     * Runs the blocking download on the caller's thread. The callback is always invoked, with null
     * when the connection or decoding fails.
     */
    private class BitmapDownloader(private val url: String, private val callback: BitmapLoadListener) {
        fun download(coroutineScope: CoroutineScope) {
            var myBitmap: Bitmap? = null
            try {

                // Wrapped so Firebase Performance Monitoring records the request.
                val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                myBitmap = BitmapFactory.decodeStream(input)
            } catch (e: Exception) {
                Log.d("BrightlaneFCMService", "getBitmapFromUrl: $e")
            }

            // The result is captured as a val so the launched coroutine sees the final value.
            val result = myBitmap
            // The callback is always delivered on the Main dispatcher.
            coroutineScope.launch(Default) {
                withContext(Main) {
                    callback.onBitmapLoaded(result)
                }
            }
        }
    }

    /**
     * Stores the bitmap in lastBitmap before picking a style from the type. A null or unknown type
     * falls to showDefaultStyle.
     */
    class NotificationStyleRouter(
        private val type: String?,
        private val service: MyFirebaseMessagingService,
        private val bundle: Bundle
    ) : BitmapLoadListener {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            try {
                lastBitmap = bitmap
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
                // Exceptions from the show methods are printed and swallowed, so a failed style
                // shows nothing.
                e.printStackTrace()
            }
        }
    }

    /**
     * Routes the same way as NotificationStyleRouter, but also logs the "N" and default branches.
     */
    class LoggingNotificationStyleRouter(
        private val type: String?,
        private val service: MyFirebaseMessagingService,
        private val bundle: Bundle
    ) : BitmapLoadListener {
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
