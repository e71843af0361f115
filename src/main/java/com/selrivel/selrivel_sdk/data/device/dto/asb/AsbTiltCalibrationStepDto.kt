/*
 * Binds the same tilt_cal key as an integer that must be present when decoding.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltCalibrationStepDto(
    @SerialName("tilt_cal") val step: Int
)
