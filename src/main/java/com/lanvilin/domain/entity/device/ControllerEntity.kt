/*
 * Serializable description of one controller (serial, network endpoint, provider, transport and
 * actuator), used by DeviceEntity receivers.
 */
package com.lanvilin.domain.entity.device

import com.lanvilin.domain.entity.Endpoint
import com.selrivel.model.ActuatorType
import java.io.Serializable

data class ControllerEntity(
    val id: Int = 0,
    val serialNumber: String,
    val endpoint: Endpoint,
    val providerType: EquipmentProviderType,
    val connectionType: ConnectionType,
    val kitSerialNumber: String? = null,
    val ssid: String? = null,
    val actuatorType: ActuatorType,
) : Serializable {
    /**
     * Read through from endpoint, so it always matches it.
     */
    val ipAddress
        get() = endpoint.ipAddress
}
