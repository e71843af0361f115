/*
 * Serializable device record mapping JSON keys "device_id" and "device_mode" onto serialNumber and
 * an integer type.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbDeviceDto(
    @SerialName("device_id")
    val serialNumber: String,
    @SerialName("device_mode")
    val type: Int
)
