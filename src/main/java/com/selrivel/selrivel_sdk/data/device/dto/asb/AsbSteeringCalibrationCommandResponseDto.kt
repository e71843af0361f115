/*
 * Serializable reply whose string value is read from the steering_cal key into response.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationCommandResponseDto(@SerialName("steering_cal") val response: String)
