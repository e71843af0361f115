/*
 * Serializable DTO mapping the JSON keys device_id and device_mode onto a device's serial number
 * and integer type.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspDeviceDto(
    @SerialName("device_id") val serialNumber: String,
    @SerialName("device_mode") val type: Int
)
