/*
 * Deserializes an execution as an ordered list of mission activity entries.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbExecutionDto(
    val plan: List<AsbMissionActivityDto>,
)
