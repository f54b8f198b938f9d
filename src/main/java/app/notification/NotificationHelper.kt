/*
 * Posts an ongoing notification whose custom layout offers shortcuts into MainActivity. Each
 * shortcut is a PendingIntent that starts MainActivity with a "fromStickyMessenger" extra naming
 * the screen to open. A tap on the notification body opens MainActivity with no extra. On Android
 * 8.0 and later the "main" channel is created before posting, while older releases post without
 * one. The notification id is iconRes, so a second call with the same value replaces the shown
 * notification.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.R

class NotificationHelper {
    companion object {
        private var instance: NotificationHelper? = null
        /**
         * FLAG_IMMUTABLE exists from API 23, and apps targeting Android 12 must state mutability;
         * FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent the system already
         * holds.
         */
        private val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Opens MainActivity and tells it which screen to show
        private fun enterToApp(context: Context, target: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // brings a running MainActivity forward and closes the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("fromStickyMessenger", target)
            return intent
        }

        fun showNotification(context: Context, iconRes: Int) {

            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("fromStickyMessenger","ChatHeadService")

            // Request codes 579 to 583 keep the five PendingIntents apart. The system matches
            // PendingIntents by request code and Intent, ignoring extras, so with one shared code
            // every button would end up with the last extra.
            val mainIntent = PendingIntent.getActivity(
                context,
                579,
                intent,
                pendingIntentFlags
            )
            val locker = PendingIntent.getActivity(
                context,
                580,
                enterToApp(context, "fbWebviewApps"),
                pendingIntentFlags
            )
            val mask = PendingIntent.getActivity(
                context,
                581,
                enterToApp(context, "MatchingActivity"),
                pendingIntentFlags
            )
            val money = PendingIntent.getActivity(
                context,
                582,
                enterToApp(context, "GamesWebView"),
                pendingIntentFlags
            )
            val notiIntent = PendingIntent.getActivity(
                context,
                583,
                Intent(context, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                pendingIntentFlags
            )

            // The system draws RemoteViews, so its views change only through these setter calls
            // and clicks go through PendingIntents.
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_notification)

            remoteViews.setTextViewText(R.id.text, context.getString(R.string.app_name))
            remoteViews.setTextViewText(R.id.feedTv, "Feed")
            remoteViews.setTextViewText(R.id.msgTv, "Random chat")
            remoteViews.setTextViewText(R.id.frndTv, "Games")
            remoteViews.setTextViewText(R.id.cMaskTv, "Chat Mask")
            remoteViews.setTextViewText(R.id.searchTv, "Home")
            remoteViews.setImageViewResource(R.id.app_icon, R.drawable.icon_large)
        // Calls setColorFilter on the feed icon with the parsed colour, tinting it.
        remoteViews.setInt(R.id.ivFeed, "setColorFilter", Color.parseColor("#0d81f5"))
            // msgLayout opens the "MatchingActivity" target, chatMaskLayout "ChatHeadService",
            // feedLayout "fbWebviewApps", friendsLayout "GamesWebView", and searchLayout plain
            // MainActivity.
            remoteViews.setOnClickPendingIntent(R.id.msgLayout, mask)
            remoteViews.setOnClickPendingIntent(R.id.chatMaskLayout, mainIntent)
            remoteViews.setOnClickPendingIntent(R.id.feedLayout, locker)
            remoteViews.setOnClickPendingIntent(R.id.friendsLayout, money)
            remoteViews.setOnClickPendingIntent(R.id.searchLayout, notiIntent)

            // custom notification function
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // API 26 and later need a channel; creating one that already exists leaves it in
                // place, so repeated calls add no channels.
                val NOTIFICATION_CHANNEL_ID = "main"
                val channel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "Easy Access",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.createNotificationChannel(channel)
                // Request code 0 keeps the body tap apart from the five shortcut PendingIntents,
                // and setOngoing(true) stops the user from swiping the notification away.
                val builder: NotificationCompat.Builder =
                    NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContent(remoteViews)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(
                            PendingIntent.getActivity(
                                context,
                                0,
                                Intent(context, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                pendingIntentFlags
                            )
                        )
                        .setOngoing(true)

                notificationManager.notify(iconRes, builder.build())
            } else {

                // Before API 26 the builder takes no channel id, but it uses the same layout, icon
                // and body tap.
                val builder: NotificationCompat.Builder =
                    NotificationCompat.Builder(context)
                        .setContent(remoteViews)
                        .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(
                            PendingIntent.getActivity(
                                context,
                                0,
                                Intent(context, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                pendingIntentFlags
                            )
                        )
                        .setOngoing(true)
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.notify(iconRes, builder.build())
            }

        }
    }
}
