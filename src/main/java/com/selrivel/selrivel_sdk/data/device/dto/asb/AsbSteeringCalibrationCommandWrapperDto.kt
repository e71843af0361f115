/*
 * Nests the command DTO under the steering_cal key, so the serialized form is an object containing
 * an object with a command field.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationCommandWrapperDto(@SerialName("steering_cal") val calibration: AsbSteeringCalibrationCommandDto)
