/*
 * Supplies positions from an external receiver reached over a Wi-Fi socket, building the device
 * from the active receiver stored in the repository. The init block chains three status checks so
 * that each waits for the one before it: network on, then the socket connection once the network
 * check is READY, then waiting for a fix once the socket check is READY. Device errors are mapped
 * to a string resource for the provider status, passed to the socket check, and the current
 * external device is dropped. getGpsDevice reads the active receiver synchronously and wraps it in
 * an ASBNmeaDevice over a SelrivelDeviceConnection.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.ASBNmeaDevice
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice.GpsStatusListener
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.device.connection.DeviceException.DeviceError
import com.alvorix.lanvilin.device.connection.SelrivelDeviceConnection
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckNetworkOn
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusCode
import kotlinx.coroutines.runBlocking

open class ExternalWifiLocationProvider(
    providerStatus: LocationProviderStatusCheckManager,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbDeviceConnector: AsbReceiverConnector
) : ExternalSocketLocationProvider<SelrivelDeviceConnection>(providerStatus) {

    /**
     * One instance serves as the registered status check, as checkSocketConnection, and as the
     * target onError forwards to, so all three see the same connection state.
     */
    private val checkWifiSocketConnection = CheckWifiSocketConnection()

    init {
        providerStatus.addStatusCheck(CheckNetworkOn(lanviLinApplication.getInstance().applicationContext))
        // Gated on CheckNetworkOn reporting READY, so the socket check starts only after the
        // network check succeeds.
        providerStatus.addStatusCheck(
            checkWifiSocketConnection,
            providerStatus.statusChangedEventObserver
                .of(CheckNetworkOn::class.java)
                .statusIs(StatusCode.READY)
        )
        // Gated on the socket check reaching READY, so waiting for a fix begins only once
        // connected.
        providerStatus.addStatusCheck(
            checkWaitForFix,
            providerStatus.statusChangedEventObserver
                .of(CheckWifiSocketConnection::class.java)
                .statusIs(StatusCode.READY)
        )
    }

    override fun getProviderType(): ProviderType = ProviderType.EXTERNAL_SOCKET


    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceError?) {
        val statusDescriptionResId: Int
        // Known errors map to their own message, while any other error, including null, passes 0
        // as the resource id.
        when (error) {
            DeviceError.WIFI_IS_OFF -> {
                statusDescriptionResId = R.string.lp_device_wifi_is_off
            }
            DeviceError.NOT_FOUND -> {
                statusDescriptionResId = R.string.lp_device_not_found
            }
            DeviceError.BAD_CONFIGURATION -> {
                statusDescriptionResId = R.string.lp_device_bad_configuration
            }
            DeviceError.CONNECTION_LOST -> {
                statusDescriptionResId = R.string.gps_status_check_connection_error_connecting
            }
            else -> {
                statusDescriptionResId = 0
            }
        }
        updateProviderStatus(14, statusDescriptionResId)
        // The socket check decides on its own whether to retry or report ERROR for this error.
        checkWifiSocketConnection.onError(device, error)
        // Dropping the reference after an error means the old device is not kept as the current
        // one.
        externalGps = null
    }

    override val checkSocketConnection: BaseCheckSocketConnection
        get() = checkWifiSocketConnection

    override fun getGpsDevice(
        callback: AbstractDevice.DeviceCallback,
        gpsStatusListener: GpsStatusListener
    ): NmeaGpsDevice<SelrivelDeviceConnection> {
        // Blocks the calling thread until the repository read finishes. A failed read becomes an
        // empty list, and with no active device this throws DeviceException(NOT_FOUND), which
        // connect() reports like a device that is not found.
        val deviceEntity = runBlocking {
            selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
                .getOrDefault(emptyList())
                .firstOrNull()
        } ?: throw DeviceException(DeviceError.NOT_FOUND)
        // An entity that is not a Receiver throws IllegalStateException with the entity in the
        // message.
        check(deviceEntity is DeviceEntity.Receiver){
            "$deviceEntity is not supported"
        }
        // The smart cast makes this exhaustive over the two receiver kinds. A dual kit gets a
        // fixed label, while a SelriVel receiver uses its controller's provider type name.
        val type = when(deviceEntity) {
            is DeviceEntity.Receiver.DualKitReceiver -> "Dual Kit"
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.controllerEntity.providerType.name
        }
        // The connection is named "Wifi connection" and carries the entity and connector it uses
        // to reach the receiver.
        return ASBNmeaDevice(
            SelrivelDeviceConnection( "Wifi connection", deviceEntity, asbDeviceConnector ),
            callback,
            type,
            gpsStatusListener
        )
    }
}
