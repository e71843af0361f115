/*
 * Serializes one integer under the JSON key "command", and decoding requires that key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationCommandDto(
    @SerialName("command") val command: Int,
)
