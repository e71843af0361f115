/*
 * Converts motor parameters to a KySduDto, sending the mode code as controlMode and
 * steeringOverride as overcurrent.
 */
@file:JvmName("MotorParamsKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto

fun MotorParams.asAsbDeviceDto(): KySduDto<AsbMotorParamsDto> {
    return KySduDto(
        AsbMotorParamsDto(controlMode = motorMode.value, overcurrent = steeringOverride)
    )
}
