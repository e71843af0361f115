/*
 * Serializable holder for four geomagnetic values, each an AmentumItemDto; SerialName maps the
 * snake_case JSON keys grid_variation and total_intensity onto camelCase properties.
 */
package com.selrivel.data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeomagneticDto(
    val declination: AmentumItemDto,
    @SerialName("grid_variation") val gridVariation: AmentumItemDto,
    val inclination: AmentumItemDto,
    @SerialName("total_intensity") val totalIntensity: AmentumItemDto,
)
