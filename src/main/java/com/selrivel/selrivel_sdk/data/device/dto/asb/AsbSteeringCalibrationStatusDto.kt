/*
 * Serializable calibration status holding integer state and error codes, plus leftTurns and
 * rightTurns values read from the Lturns and Rturns keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationStatusDto(
    val state: Int,
    val error: Int,
    @SerialName("Lturns") val leftTurns: Int,
    @SerialName("Rturns") val rightTurns: Int
)
