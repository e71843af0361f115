/*
 * Serializes one required double, keyed by its own property name "speed".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationSpeedDto(
  val speed: Double,
)
