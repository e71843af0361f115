/*
 * Holds steering calibration values decoded from snake_case JSON keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both keys are required.
 */
@Serializable
class AsbWheelCalibrationDto(
    @SerialName("steer_maxangle")
    val maxSteerAngle: Double,
    @SerialName("steer_scale")
    val steerScale: Double,
)
