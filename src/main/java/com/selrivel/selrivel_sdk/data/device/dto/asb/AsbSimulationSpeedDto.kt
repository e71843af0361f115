package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
internal class AsbSimulationSpeedDto(
  val speed: Double,
)
