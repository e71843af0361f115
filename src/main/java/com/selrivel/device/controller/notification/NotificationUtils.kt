/*
 * Builds and refreshes the ongoing service notification for the Selrivel controllers.
 * createNotificationManager registers the channel on API 26 and later, and createNotification
 * returns a base builder on that channel. getContentText then fills the title, text, large icon
 * and style from the current list of controllers. setActionsToNotification adds a connect or
 * disconnect button whose PendingIntent goes to SelrivelControllerService, carrying an action
 * string and the device serial number. The object holds only constants, so the one order that
 * matters is creating the channel before posting on newer Android versions.
 */
package com.selrivel.device.controller.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.device.controller.R
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.model.DeviceType

object NotificationUtils {
    private const val CHANNEL_NAME = "Selrivel"
    /**
     * The same id is given to the channel and to every builder, so the two must stay equal or
     * posted notifications will not find their channel.
     */
    private const val CHANNEL_ID = "Selrivel channel"
    /**
     * These two actions and the serial-number key are put on the intents sent to
     * SelrivelControllerService from the notification buttons.
     */
    const val ACTION_NOTIFICATION_START = "com.selrivel.device.controller:Connect"
    const val ACTION_NOTIFICATION_STOP = "com.selrivel.device.controller:Disconnect"
    const val ARG_DEVICE_SERIAL_NUMBER = "com.selrivel.device.controller:SerialNumber"
    const val NOTIFICATION_ID = 2187
    private const val BACKGROUND_COLOR = 0xFFCF01
    private const val GROUP_KEY_CONNECTION_STATE = "com.selrivel.device.controller.notification.CONNECTION_STATE"

    /**
     * On API 26+ the channel is created each time this runs; Android treats a repeat call with an
     * existing id as an update of name and description only, not of importance. Below API 26 no
     * channel exists and the compat manager is returned as is.
     */
    fun createNotificationManager(context: Context): NotificationManagerCompat {
        val notificationManager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mChannel.description = context.getString(R.string.selrivel_controller_channel_description)
            notificationManager.createNotificationChannel(mChannel)
        }
        return notificationManager
    }

    /**
     * Create the base builder for the controller notification.
     *
     */
    fun createNotification(context: Context): NotificationCompat.Builder {
        // setSilent keeps updates from sounding even though the channel importance is high.
        // setPriority only affects versions before channels, where it plays the role of channel
        // importance.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setShowWhen(false)
            .setOngoing(true)
            .setLocalOnly(true)
            .setAutoCancel(true)
            .setColor(context.getColor(R.color.notification_background))
            .setColorized(true)
            .setSilent(true)
            .setChannelId(CHANNEL_ID)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
    }

    /**
     * Renders the drawable at its intrinsic size onto a new bitmap, with bounds set to the whole
     * canvas so nothing is cropped. The !! throws if the resource id does not resolve.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val bitmap = createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Set actions to notification. Display options depending on connection state.
     *
     * @param notificationBuilder - Notification builder.
     * @param state - Connection state.
     */
    fun setActionsToNotification(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        serialNumber: String,
        state: ConnectionState?
    ): NotificationCompat.Builder {
        // Exactly one button is added for the five listed states. A null state or DISCONNECTING
        // falls to the empty else branch and adds none. addAction appends, so each call on the
        // same builder adds one more button.
        when (state) {
            ConnectionState.CONNECTED,
            ConnectionState.CONNECTING,
            ConnectionState.RECONNECTING -> {
                // If device is connected add stop action
                notificationBuilder.addAction(
                    R.drawable.ic_stop_24,
                    context.getString(R.string.selrivel_controller_disconnect),
                    getPendingIntentStopSelrivel(context, serialNumber = serialNumber)
                )
            }

            ConnectionState.IDLE,
            ConnectionState.DISCONNECTED -> {
                // If device is disconnected add start action
                notificationBuilder.addAction(
                    R.drawable.ic_play_24,
                    context.getString(R.string.selrivel_controller_connect),
                    getPendingIntentStartSelrivel(context, serialNumber = serialNumber),
                )
            }

            else -> {}
        }
        return notificationBuilder
    }

    fun getContentText(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        deviceControllerList: List<SelrivelController>
    ): NotificationCompat.Builder {

        // The layout is chosen by controller count: 0 shows a placeholder, 1 shows that device in
        // title and text, and 2 or more shows the count with an expandable per-device list.
        when (deviceControllerList.size) {
            0 -> {
                notificationBuilder.setContentTitle(context.getString(R.string.selrivel_controller_no_devices))
                notificationBuilder.setLargeIcon(getBitmapFromVectorDrawable(context, R.drawable.ic_24_logo))
                // Text and style are cleared explicitly, so values from an earlier call on a
                // reused builder do not linger.
                notificationBuilder.setContentText(null)
                notificationBuilder.setStyle(null)
            }

            1 -> {
                val deviceController = deviceControllerList.first()
                notificationBuilder.setContentTitle(
                    context.getString(
                        R.string.selrivel_controller_device_simple,
                        deviceController.deviceId,
                        deviceController.deviceIp
                    )
                )
                notificationBuilder.setContentText(
                    context.getString(
                        R.string.selrivel_controller_state,
                        getStateDescription(context, deviceController.state.value)
                    )
                )
                notificationBuilder.setLargeIcon(
                    getBitmapFromVectorDrawable(
                        context,
                        when (deviceController.deviceType) {
                            DeviceType.BASE -> R.drawable.img_l2_base
                            DeviceType.ROVER -> R.drawable.img_l2_rover
                            DeviceType.POWERSTEER -> R.drawable.img_powersteer
                            DeviceType.MOVING_BASE -> R.drawable.img_dual_kit_secondary
                            DeviceType.MOVING_ROVER -> R.drawable.img_dual_kit_main
                            DeviceType.CONTROL_SWITCH_PANEL -> R.drawable.img_csp
                        }
                    )
                )
                // Clears any BigTextStyle left from a previous multi-device layout.
                notificationBuilder.setStyle(null)
            }

            else -> {
                notificationBuilder.setContentTitle(
                    context.getString(
                        R.string.selrivel_controller_devices,
                        deviceControllerList.size
                    )
                )
                notificationBuilder.setContentText(null)
                notificationBuilder.setLargeIcon(getBitmapFromVectorDrawable(context, R.drawable.img_dual_kit))
                // For example, with 3 controllers the collapsed title and the expanded title both
                // show the count 3, and the expanded body holds three lines, one per device.
                notificationBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(getBigText(context, deviceControllerList))
                        .setBigContentTitle(
                            context.getString(
                                R.string.selrivel_controller_devices,
                                deviceControllerList.size
                            )
                        )
                )
            }
        }

        return notificationBuilder
    }

    private fun getBigText(context: Context, deviceControllerList: List<SelrivelController>): String {
        // Each entry gets its own trailing newline and the separator is empty, so two devices
        // produce "A\nB\n", ending in a newline.
        return deviceControllerList.joinToString("") {
            context.getString(
                R.string.selrivel_controller_device,
                it.deviceId,
                it.deviceIp,
                getStateDescription(context, it.state.value),
            ) + "\n"
        }
    }

    private fun getStateDescription(context: Context, state: ConnectionState): String {
        // IDLE and DISCONNECTED share one label. The when has no else, so every ConnectionState
        // must map to a string.
        return when (state) {
            ConnectionState.CONNECTED -> R.string.selrivel_controller_connected
            ConnectionState.DISCONNECTED -> R.string.selrivel_controller_disconnected
            ConnectionState.CONNECTING -> R.string.selrivel_controller_connecting
            ConnectionState.IDLE -> R.string.selrivel_controller_disconnected
            ConnectionState.RECONNECTING -> R.string.selrivel_controller_reconnecting
            ConnectionState.DISCONNECTING -> R.string.selrivel_controller_disconnecting
        }.let {
            context.getString(it)
        }
    }

    private fun getPendingIntentStartSelrivel(
        context: Context,
        serialNumber: String
    ): PendingIntent {
        val intent = Intent(context, SelrivelControllerService::class.java).apply {
            action = ACTION_NOTIFICATION_START
            putExtra(ARG_DEVICE_SERIAL_NUMBER, serialNumber)
        }
        // Both start and stop use request code 0. PendingIntents are matched by intent action and
        // component, not extras, so start and stop stay distinct. Two start intents for different
        // serial numbers share one PendingIntent, though, and FLAG_UPDATE_CURRENT swaps in the
        // latest serial. FLAG_IMMUTABLE is required from API 31.
        return PendingIntent.getService(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Mirrors the start intent with the stop action, so the matching rules for request code 0 and
     * extras apply here the same way.
     */
    private fun getPendingIntentStopSelrivel(context: Context, serialNumber: String): PendingIntent {
        val intent = Intent(context, SelrivelControllerService::class.java).apply {
            action = ACTION_NOTIFICATION_STOP
            putExtra(ARG_DEVICE_SERIAL_NUMBER, serialNumber)
        }
        return PendingIntent.getService(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
