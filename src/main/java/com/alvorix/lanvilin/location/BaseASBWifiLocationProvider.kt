/*
 * Shared base for wifi ASB-style receivers. It chains three status checks: network availability
 * gates the wifi socket check, which in turn gates waiting for a fix. It also turns device errors
 * into a provider error status. The socket check it owns is exposed as checkSocketConnection, and
 * its IN_PROGRESS events start a connection attempt in ExternalSocketLocationProvider; subclasses
 * only pick the provider type.
 */
package com.alvorix.lanvilin.location

import android.location.Location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckNetworkOn
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusCode

/**
 * Represents external wifi ASB device via NmeaLocationProvider
 *
 */
internal abstract class BaseASBWifiLocationProvider(
        providerStatusCheckManager: LocationProviderStatusCheckManager,
        selrivelDevicesRepository: SelrivelDevicesRepository,
        asbDeviceConnector: AsbReceiverConnector
) : ExternalWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {

    /**
     * Re-exposes the constructor argument as a property. It and checkWifiSocketConnection must
     * stay declared above the init block, because Kotlin runs initializers in declaration order
     * and init reads both.
     */
    var providerStatusCheckManager: LocationProviderStatusCheckManager = providerStatusCheckManager
    private val checkWifiSocketConnection: CheckWifiSocketConnection = CheckWifiSocketConnection()

    private val movementRecognition: MovementRecognition = MovementRecognition()//todo нужно ли это при таком подключении?


    init {
        this.providerStatusCheckManager.addStatusCheck(CheckNetworkOn(lanviLinApplication.getInstance().applicationContext))
        // Runs only once CheckNetworkOn reports READY, so no socket attempt starts while the
        // network is off.
        this.providerStatusCheckManager.addStatusCheck(
                checkWifiSocketConnection,
                this.providerStatusCheckManager.statusChangedEventObserver.of(CheckNetworkOn::class.java).statusIs(StatusCode.READY)
        )
        // The inherited checkWaitForFix waits for the wifi socket check to be READY, giving the
        // order network, then socket, then fix.
        this.providerStatusCheckManager.addStatusCheck(
                checkWaitForFix,
                this.providerStatusCheckManager.statusChangedEventObserver.of(CheckWifiSocketConnection::class.java).statusIs(StatusCode.READY)
        )
    }

    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        // Null or any unlisted error maps to 0, so status 14 is still reported, just without a
        // specific message.
        val errorStringResId = when(error) {
            DeviceException.DeviceError.WIFI_IS_OFF -> R.string.lp_device_wifi_is_off
            DeviceException.DeviceError.NOT_FOUND -> R.string.lp_device_not_found
            DeviceException.DeviceError.BAD_CONFIGURATION -> R.string.lp_device_bad_configuration
            DeviceException.DeviceError.CONNECTION_LOST -> R.string.gps_asb_status_check_connection_error_connecting
            else -> 0
        }
        // 14: error status
        updateProviderStatus(14, errorStringResId)
        // Forwarding lets the socket check show the failure. Clearing externalGps makes the next
        // connect() build a fresh device instead of reusing the failed one.
        checkWifiSocketConnection.onError(device, error)
        externalGps = null
    }

    override val checkSocketConnection: BaseCheckSocketConnection
        get() = checkWifiSocketConnection

    private fun freezeBearingIfStill(location: Location, lastLocation: Location) {
        if(location.bearing == lastLocation.bearing) return
        if (movementRecognition.moveType == MovementRecognition.MoveType.STILL) location.bearing = lastLocation.bearing
    }
}
