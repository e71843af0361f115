/*
 * Maps the JSON key heading_cal to a String property named response, so the Kotlin name and the
 * wire name differ.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationCommandResponseDto(
    @SerialName("heading_cal") val response: String
)
