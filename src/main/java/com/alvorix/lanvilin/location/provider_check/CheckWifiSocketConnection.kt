/*
 * Supplies the Wi-Fi texts for the socket connection check: a progress message, a fixed connected
 * message, and an error message that names the device error. The connection handling itself comes
 * from BaseCheckSocketConnection.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.status_check.StatusDescription

class CheckWifiSocketConnection : BaseCheckSocketConnection() {

    /**
     * Requires a non-null context; a null one throws here.
     */
    override fun getProgressMessage(context: Context?): String = context!!.getString(R.string.wifi_status_check_connection_progress_short)

    override fun getStatusDescription(deviceError: DeviceException.DeviceError?): WifiSocketConnectionErrorStatusDescription = WifiSocketStatusDescription(deviceError)

    override fun getConnectedDescription(): StatusDescription = object : StatusDescription() {

        public override fun getDescription(context: Context): String = context.getString(R.string.wifi_status_check_connection_ready)
    }

    inner class WifiSocketStatusDescription(private val deviceError: DeviceException.DeviceError?) : WifiSocketConnectionErrorStatusDescription() {

        override fun getDescription(context: Context): String {
            val description: String = context.getString(R.string.wifi_status_check_connection_error_connecting).translate()
            // With a null deviceError the suffix reads " (null)", through string concatenation.
            val errorMessage = " (" + deviceError?.name + ")"
            return description + errorMessage
        }
    }
}
