/*
 * Maps the JSON field pp_aheadtime to a Double property during serialization.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAheadTimeDto(
    @SerialName("pp_aheadtime")
    val aheadTime: Double
)
