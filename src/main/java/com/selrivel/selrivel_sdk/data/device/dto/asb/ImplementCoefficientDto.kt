/*
 * Serializable holder for one Double read from the "implement_impact" JSON field.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ImplementCoefficientDto (
    @SerialName("implement_impact")
    val implementImpact: Double
)
