/*
 * Wraps a motor mode's integer code in an AsbMotorModeDto inside a KySduDto envelope.
 */
@file:JvmName("MotorModeKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto

fun MotorMode.asDeviceDto(): KySduDto<AsbMotorModeDto> {
    return KySduDto(AsbMotorModeDto(value))
}
