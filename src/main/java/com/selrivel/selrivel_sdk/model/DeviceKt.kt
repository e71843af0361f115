/*
 * Maps a Device into three transport shapes: L2DeviceDto and CspDeviceDto take the serial number
 * and integer type directly, while the ASB form nests an AsbDeviceDto inside an EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2DeviceDto

/**
 * Every mapping converts the type through DeviceType.toInt(), so all three DTOs carry the same
 * code.
 */
fun Device.asL2DeviceDto() = L2DeviceDto(
    serialNumber = this.serialNumber,
    type = this.type.toInt()
)

fun Device.asCspDeviceDto() = CspDeviceDto(
    serialNumber = serialNumber,
    type = type.toInt()
)

fun Device.asAsbDeviceDto() = EcuDto(
    nesting = AsbDeviceDto(
        serialNumber = serialNumber,
        type = type.toInt(),
    )
)
