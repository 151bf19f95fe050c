/*
 * Receives Firebase Cloud Messaging messages and hands them to the rest of the app as an
 * in-process local broadcast. It also creates a high-importance notification channel on Android O
 * and later when the service starts. onMessageReceived packs the notification title and body,
 * every data-payload entry and the current version from AppPrefs into a single Intent's extras.
 * sendNotification posts a system notification on the channel made in onCreate, so that channel
 * has to exist first on O and later.
 */
package com.privotec.measuremap.framework.project.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.utils.SLog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val NOTIF_CHANNEL_ID = "com.privotec.measuremaplite.push_notifications"
        private const val NOTIF_CHANNEL_NAME = "Push Notifications"
    }
    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from API 26; below that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notifColor = resources.getColor(R.color.colorPrimary)
            val notifManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notifChannel = NotificationChannel(NOTIF_CHANNEL_ID, NOTIF_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            notifChannel.enableLights(true)
            notifChannel.lightColor = notifColor
            notifChannel.enableVibration(true)
            notifManager.createNotificationChannel(notifChannel)
        }
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Receivers registered with LocalBroadcastManager for this action string get every
        // incoming message.
        val i = Intent("com.privotec.measuremap.action.FIREBASE_NOTIFICATION_RECEIVED")
        SLog.d("Message here: $remoteMessage")

            if (remoteMessage.data.isNotEmpty()) {

                SLog.d("Message data payload: " + remoteMessage.data)

            }
            val notification = remoteMessage.notification

            if (notification != null) {

                SLog.d("Message Notification Body: " + notification.body)

                i.putExtra("title", notification.title)
                i.putExtra("msg", notification.body)

            }


            val data = remoteMessage.data

        // Data entries are copied after title and msg, so a data key named "title" or "msg"
        // overwrites the notification's values.
        for (key in data.keys) {
            i.putExtra(key, data[key])
        }


        // Set last, so this value replaces any data entry that uses the same "/appId" key.
        i.putExtra("/appId", AppPrefs.instance.currentVersion)
        LocalBroadcastManager.getInstance(this).sendBroadcast(i)
    }

    private fun sendNotification(messageBody: String) {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP reuses an existing MainActivity and clears the activities above it instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, MyFirebaseMessagingService.NOTIF_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        // Notification id 0 is fixed, so each call replaces the notification the previous call
        // posted.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        notificationManager!!.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
