/*
 * Demo variant of the socket connection check that supplies its texts: a ready message, a short
 * progress message and an error message. The error text appends the error name in parentheses, so
 * NOT_FOUND gives "<message> (NOT_FOUND)", and a null error gives "<message> (null)" because
 * Kotlin string concatenation renders null that way. Restart and status handling come from
 * BaseCheckSocketConnection.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.status_check.StatusDescription

class CheckDemoSocketConnection : BaseCheckSocketConnection() {

    override fun getStatusDescription(deviceError: DeviceException.DeviceError?): WifiSocketConnectionErrorStatusDescription {
        return DemoSocketStatusDescription(deviceError)
    }

    override fun getConnectedDescription(): StatusDescription {
        return object : StatusDescription() {
            override fun getDescription(context: Context): String {
                return context.getString(R.string.demo_status_check_connection_ready).translate()
            }
        }
    }

    override fun getProgressMessage(context: Context): String {
        return context.getString(R.string.demo_status_check_connection_progress_short)
    }

    /**
     * Keeps the error so its name can be shown, while the try-again action comes from the base
     * description.
     */
    inner class DemoSocketStatusDescription(private val deviceError: DeviceException.DeviceError?) :
        WifiSocketConnectionErrorStatusDescription() {

        override fun getDescription(context: Context): String {
            val description =
                context.getString(R.string.demo_status_check_connection_error_connecting).translate()
            return description + " (" + deviceError?.name + ")"
        }
    }
}
