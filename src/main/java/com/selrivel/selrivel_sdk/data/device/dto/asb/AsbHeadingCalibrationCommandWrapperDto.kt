/*
 * Nests a heading calibration command under the "heading_cal" key when serialized with
 * kotlinx.serialization.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationCommandWrapperDto(
    @SerialName("heading_cal")
    val calibration: AsbHeadingCalibrationCommandDto,
)
