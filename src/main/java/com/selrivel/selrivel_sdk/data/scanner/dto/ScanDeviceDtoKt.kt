/*
 * Turns a scan reply and the address it came from into a SelrivelDevice. The numeric device and
 * actuator codes go through the model enums' valueOf lookups, and the nested version goes through
 * VersionDto.asExternalModel.
 */
@file:JvmName("ScanDeviceDtoKt")

package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice

/**
 * Serial numbers are uppercased; isServiceMode is true only for the exact address 192.168.0.1.
 */
internal fun ScanDeviceDto.asExternalModel(deviceIp: String): SelrivelDevice {
    return SelrivelDevice(
        deviceIp = deviceIp,
        deviceId = serialNumber.uppercase(),
        type = DeviceType.valueOf(this.type),
        isServiceMode = deviceIp == "192.168.0.1",
        apiVersion = this.version.asExternalModel(),
        actuatorType = ActuatorType.valueOf(this.actuatorType)
    )
}
