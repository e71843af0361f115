package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Converts the fix types to a bit mask and wraps it in an EcuDto.
 */
fun FixTypes.asAsbDeviceDto() = EcuDto(AsbFixTypeDto(this.toBitMask()))
