/*
 * Serializes the required string isRunning under the serial name "run".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationRunDto(
  @SerialName("run")
  val isRunning: String,
)
