/*
 * Feeds a demo NMEA stream from a socket into the shared socket provider flow, using the wifi
 * device IP and port held in settings. Its own socket check starts unconditionally, and waiting
 * for a fix is gated on that check reaching READY. Errors become provider status 14 and reset the
 * device, so a later attempt rebuilds it.
 */
package com.alvorix.lanvilin.location

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.device.connection.SocketConnection
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckDemoSocketConnection
import com.alvorix.lanvilin.status_check.StatusCode

/**
* Represents external demo device via NmeaLocationProvider
*
*/
internal class DemoLocationProvider(providerStatus: LocationProviderStatusCheckManager) : ExternalSocketLocationProvider<SocketConnection>(providerStatus) {

    private val checkDemoSocketConnection: CheckDemoSocketConnection = CheckDemoSocketConnection()

    init {
        // Added with no gating condition, unlike the wifi providers, so the demo connection is
        // tried without any network check.
        providerStatus.addStatusCheck(checkDemoSocketConnection)
        providerStatus.addStatusCheck(
                checkWaitForFix,
                providerStatus.statusChangedEventObserver.of(CheckDemoSocketConnection::class.java)
                        .statusIs(StatusCode.READY))
    }

    public override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        // Unlike the wifi base, there is no WIFI_IS_OFF case, so that error falls to 0 along with
        // null. CONNECTION_LOST uses the generic message, not the ASB one.
        val errorStringResId = when(error) {
            DeviceException.DeviceError.NOT_FOUND -> R.string.lp_device_not_found
            DeviceException.DeviceError.BAD_CONFIGURATION -> R.string.lp_device_bad_configuration
            DeviceException.DeviceError.CONNECTION_LOST -> R.string.gps_status_check_connection_error_connecting
            else -> 0
        }
        // 14: error status
        updateProviderStatus(14, errorStringResId)
        checkDemoSocketConnection.onError(device, error)
        // Cleared so that connect() in ExternalSocketLocationProvider builds a new device on the
        // next IN_PROGRESS event.
        externalGps = null
    }

    override fun getProviderType(): LocationProvider.ProviderType {
        return LocationProvider.ProviderType.DEMO
    }

    override fun getGpsDevice(callback: AbstractDevice.DeviceCallback, gpsStatusListener: NmeaGpsDevice.GpsStatusListener): NmeaGpsDevice<SocketConnection> {
        // Address and port are read from settings on every call. A call happens only when no
        // device exists, so changed settings take effect once the current device has been cleared.
        val mAddress = lanviLinSettings.getWifiDeviceIpAddress()
        val mPort = lanviLinSettings.getWifiDevicePortIntValue()
        val connection = SocketConnection("Demo connection", mAddress, mPort)
        return NmeaGpsDevice(connection, callback, "Name", gpsStatusListener)
    }

    override val checkSocketConnection: BaseCheckSocketConnection
        get() = checkDemoSocketConnection

    companion object {
        const val TRACK_WIDTH = 12.0
        private const val SPEED = 2.7777777f
        const val DISTANCE_TO_IMPLEMENT = 0.0
        const val IMPLEMENT_OFFSET = 0.0
    }
}
