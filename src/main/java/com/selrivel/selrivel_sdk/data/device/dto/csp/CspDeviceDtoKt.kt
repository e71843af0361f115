/*
 * Turns a decoded device DTO into the Device model, passing the serial number through and
 * converting the integer type with DeviceType.valueOf.
 */
@file:JvmName("CspDeviceDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.model.DeviceType

fun CspDeviceDto.asExternalModel() = Device(
    serialNumber = serialNumber,
    type = DeviceType.valueOf(type)
)
