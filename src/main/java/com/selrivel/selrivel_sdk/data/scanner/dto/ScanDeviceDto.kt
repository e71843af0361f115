/*
 * Holds the serializable form of a device's scan reply, keyed by the JSON names in @SerialName.
 * When the reply omits version or act_type, those fields fall back to their defaults.
 */
package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.ActuatorType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ScanDeviceDto constructor(
    @SerialName("device_id")
    val serialNumber: String,
    @SerialName("device_mode")
    val type: Int,
    @SerialName("version")
    val version: VersionDto = VersionDto(),
    @SerialName("act_type")
    val actuatorType: Int = ActuatorType.MOCKED.code
)
