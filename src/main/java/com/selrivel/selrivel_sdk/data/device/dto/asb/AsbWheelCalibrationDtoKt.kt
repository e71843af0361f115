@file:JvmName("AsbWheelCalibrationDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.WheelCalibration

/** steer_maxangle and steer_scale, unchanged. */
fun AsbWheelCalibrationDto.asExternalModel() = WheelCalibration(
    maxSteerAngle = maxSteerAngle,
    steerScale = steerScale,
)

/** The steering dead band the device holds. */
fun AsbWheelDeadbandDto.asExternalModel(): Double = deadband
