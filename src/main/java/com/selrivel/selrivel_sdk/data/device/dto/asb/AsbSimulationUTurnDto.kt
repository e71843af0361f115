/*
 * Carries only the u_turn value, as a string, under the property isRunning.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationUTurnDto(
    @SerialName("u_turn") val isRunning: String
)
