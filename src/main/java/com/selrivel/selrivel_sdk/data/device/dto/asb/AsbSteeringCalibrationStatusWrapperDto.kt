/*
 * Holds the calibration status object that JSON carries under the steering_cal key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationStatusWrapperDto(
    @SerialName("steering_cal")
    val state: AsbSteeringCalibrationStatusDto,
)
