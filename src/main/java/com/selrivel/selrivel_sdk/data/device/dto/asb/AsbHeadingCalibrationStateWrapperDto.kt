/*
 * Reads a calibration state nested under "heading_cal", the same key the command wrapper writes.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationStateWrapperDto(
    @SerialName("heading_cal")
    val state: AsbHeadingCalibrationStateDto,
)
