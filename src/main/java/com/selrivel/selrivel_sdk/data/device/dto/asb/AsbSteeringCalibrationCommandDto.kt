/*
 * Serializable holder for the integer steering calibration command code, stored in the command
 * field.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringCalibrationCommandDto(val command: Int)
