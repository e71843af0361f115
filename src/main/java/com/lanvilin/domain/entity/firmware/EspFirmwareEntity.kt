/*
 * A serializable sealed hierarchy of firmware entities keyed by device id, where one case carries
 * type, IP and current and new ESP versions.
 */
package com.lanvilin.domain.entity.firmware

import java.io.Serializable

sealed class EspFirmwareEntity(open val deviceId: String) : Serializable {
    data class EspFirmwareUpdateEntity(
        val deviceType: String,
        override val deviceId: String,
        val deviceIp: String,
        val currentVersionCodeEsp: String,
        val newVersionCodeEsp: String
    ) : EspFirmwareEntity(deviceId)

    /**
     * Carries only the device id, with no address or version data.
     */
    data class SimulationFirmware(override val deviceId: String) : EspFirmwareEntity(deviceId)
}
