/*
 * Serializable device record whose serialNumber is encoded as device_id, with a nested version
 * object.
 */
package com.selrivel.selrivel_sdk.heartbeat.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class DeviceDto(
    @SerialName("device_id") val serialNumber: String,
    val version: ApiVersionDto,
)
