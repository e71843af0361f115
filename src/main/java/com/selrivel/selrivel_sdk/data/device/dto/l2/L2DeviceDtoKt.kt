/*
 * Maps a decoded L2DeviceDto to the Device model by passing its integer type to
 * DeviceType.valueOf.
 */
@file:JvmName("L2DeviceDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.model.DeviceType

fun L2DeviceDto.asExternalModel() = Device(
    serialNumber = serialNumber,
    type = DeviceType.valueOf(type)
)
