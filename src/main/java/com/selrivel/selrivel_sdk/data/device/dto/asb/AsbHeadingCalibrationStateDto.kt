/*
 * Decodes a heading calibration state string and an integer error; both keys must be present.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationStateDto(
    @SerialName("state")
    val state: String,
    @SerialName("error")
    val error: Int,
)
