@file:JvmName("WheelCalibrationKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/** Request body writing steer_maxangle and steer_scale, in the ECU envelope. */
fun WheelCalibration.asDeviceDto(): EcuDto<AsbWheelCalibrationDto> = EcuDto(
    AsbWheelCalibrationDto(maxSteerAngle = maxSteerAngle, steerScale = steerScale)
)
