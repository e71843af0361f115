/*
 * Binds the JSON key tilt_cal to a string that must be present when decoding.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltCalibrationStateDto(
    @SerialName("tilt_cal") val state: String
)
