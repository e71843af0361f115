/*
 * Decodes a device record, where the JSON keys device_id and device_mode become serialNumber and
 * type.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2DeviceDto(
    @SerialName("device_id")
    val serialNumber: String,
    @SerialName("device_mode")
    val type: Int
)
