/*
 * Serializes a single integer under the key "reset_wheel", defaulting to 1.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationResetWheelDto(
  @SerialName("reset_wheel")
  val speed: Int = 1,
)
