/*
 * Runs as a foreground service with an ongoing low-priority notification and gives every client
 * the same SectionControlResolver as its binder. onCreate must enter the foreground before it
 * builds the resolver, and onDestroy removes the notifications and stops the resolver.
 * START_STICKY asks the system to recreate the service after it kills it. The notification channel
 * is made lazily, on first use of notificationManager.
 */
package com.selrivel.section_control.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selrivel.section_control.resolver.SectionControlResolver

class SectionControlService : Service() {
    /**
     * Assigned in onCreate, which the system runs before onBind and onDestroy, the only places
     * that read it.
     */
    private lateinit var sectionControlResolver: SectionControlResolver
    /**
     * First read in startForegroundServiceWithNotification, so the channel exists before the first
     * notification is posted.
     */
    private val notificationManager by lazy { createNotificationManager() }

    companion object {
        private const val TAG = "SectionControlService"
        /**
         * One id is shared by notify and startForeground so both refer to the same notification.
         */
        private const val NOTIFICATION_ID = 2188
        private const val NOTIFICATION_CHANNEL_ID = "section_control_channel"
        private const val NOTIFICATION_CHANNEL_NAME = "Section Control Service"
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "Service: onCreate")

        // A service started through startForegroundService must call startForeground soon after,
        // so this runs first in onCreate.
        startForegroundServiceWithNotification()

        sectionControlResolver = SectionControlResolver(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Provide restart if service destroyed by System
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        // Every bind returns this one instance, so all clients share the resolver's state.
        return sectionControlResolver
    }

    override fun onRebind(intent: Intent?) {
        Log.d(TAG, "Service: onRebind, intent: $intent")
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "Service: onUnbind, intent: $intent")

        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        Log.d(TAG, "Service: onDestroy")

        // Removes every notification this app has shown, not only the service's own one.
        notificationManager.cancelAll()
        // Stops the resolver before super.onDestroy, while the service is still alive.
        sectionControlResolver.stop()

        super.onDestroy()

        Log.d(TAG, "I am dead")
    }

    override fun onTrimMemory(level: Int) {
        Log.d(TAG, "Service: onTrimMemory, level: $level")
        super.onTrimMemory(level)
    }

    private fun createNotificationManager(): NotificationManagerCompat {
        val manager = NotificationManagerCompat.from(this)

        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Channel for Section Control foreground service"
            manager.createNotificationChannel(channel)
        }

        return manager
    }

    private fun startForegroundServiceWithNotification() {
        val notification = buildNotification()

        notificationManager.notify(NOTIFICATION_ID, notification)
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun buildNotification(): Notification {
        // Low priority here and low channel importance keep it quiet on both old and new versions;
        // ongoing stops the user swiping it away.
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("SelriVel Section Control")
            .setContentText("Section Control is working")
            .setSmallIcon(android.R.drawable.ic_dialog_map)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }
}
