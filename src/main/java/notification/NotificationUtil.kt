package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger

/**
 * Shows push messages as notifications. A tap opens the splash with the action "PUSH_ACTION"
 * and the push under "PUSHOBJECT", which SplashActivity hands on to the main screen.
 */
class NotificationUtil(private val context: Context) {

    fun showPushNotification(title: String?, message: String?, push: Push) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    PUSH_CHANNEL_ID,
                    context.getString(R.string.notification_channel_push),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // The launcher activity is the splash.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        intent.action = "PUSH_ACTION"
        intent.putExtra("PUSHOBJECT", push)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Each push gets its own request code, so an older notification keeps its own push.
        val notificationId = (System.currentTimeMillis() and 0x7fffffff).toInt()
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(title ?: context.getString(R.string.app_name))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        if (manager.areNotificationsEnabled()) {
            manager.notify(notificationId, notification)
        } else {
            Logger.w("Push -> notifications are disabled, push not shown: $push")
        }
    }

    companion object {
        const val PUSH_CHANNEL_ID = "push"
    }
}
