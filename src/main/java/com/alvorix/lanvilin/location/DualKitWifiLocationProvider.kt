/*
 * Identifies a dual-kit moving rover reached over wifi. It reuses all connection, status-check and
 * error handling of BaseASBWifiLocationProvider and reports only ProviderType.MOVING_ROVER as its
 * provider type.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector

/**
* Represents external wifi moving rover (dual kit) device via NmeaLocationProvider
*
*/
internal class DualKitWifiLocationProvider(
    providerStatusCheckManager: LocationProviderStatusCheckManager,
    selrivelDevicesRepository: SelrivelDevicesRepository,
    asbDeviceConnector: AsbReceiverConnector
) : BaseASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {
    override fun getProviderType(): LocationProvider.ProviderType {
        return LocationProvider.ProviderType.MOVING_ROVER
    }
}
