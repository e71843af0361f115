/*
 * Serializable device description; equals compares IP, id, type and service mode, ignoring
 * apiVersion and actuatorType. hashCode uses deviceId alone, which equal devices always share.
 */
package com.selrivel.model

import java.io.Serializable

class SelrivelDevice(
    val deviceIp: String,
    val deviceId: String,
    val type: DeviceType,
    val isServiceMode: Boolean,
    val apiVersion: ApiVersion,
    val actuatorType: ActuatorType
) : Serializable {
    override fun equals(other: Any?) = other is SelrivelDevice &&
            deviceIp == other.deviceIp &&
            deviceId == other.deviceId &&
            type == other.type &&
            isServiceMode == other.isServiceMode

    override fun hashCode() = deviceId.hashCode()
}
