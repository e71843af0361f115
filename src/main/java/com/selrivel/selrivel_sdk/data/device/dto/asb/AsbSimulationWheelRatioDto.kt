/*
 * Wraps a single wheels_ratio number, the same key the full simulation state uses.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationWheelRatioDto(
    @SerialName("wheels_ratio") val wheelRatio: Double,
)
