/*
 * Maps the serialized key steer_asymmetry to a Double holding the steering calibration asymmetry
 * value.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationAsymmetryDto(
    @SerialName("steer_asymmetry") val steerAsymmetry: Double
)
