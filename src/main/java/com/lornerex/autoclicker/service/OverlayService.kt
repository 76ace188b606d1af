/*
 * Shows a FloatingMenu overlay when started with the "enable" action. On Android O and later it
 * also makes itself a foreground service with a silent notification on channel "ggg".
 * createChannel must run before that notification is built, because the builder names the channel.
 * onDestroy clears the shared running flag and hides the overlay.
 */
package com.lornerex.autoclicker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.lornerex.autoclicker.R
import app.overlay.FloatingMenu

class OverlayService : Service() {

    private var overlayController: FloatingMenu? = null

    companion object {
        /**
         * Held in the companion, so all instances share it; set true once the overlay starts and
         * false in onDestroy.
         */
        private var running = false
    }

    private fun startOverlay(intent: Intent?) {
        overlayController = FloatingMenu(applicationContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(applicationContext)
            val notification = Notification.Builder(applicationContext, "ggg")
                .setContentTitle("Overlay is now running")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
            // Below O this call is skipped, so the service runs as a plain background service.
            startForeground(1, notification)
        }
        running = true
    }

    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel(
                "ggg",
                context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            // A null sound and null attributes keep the overlay notification silent.
            mChannel.setSound(null, null)
            mNotificationManager.createNotificationChannel(mChannel)
        }
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        running = false
        overlayController?.hide()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Any other action, or a null intent, leaves the overlay unstarted.
        when (intent?.action) {
            "enable" -> {
                startOverlay(intent)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
