/*
 * Serializable wrapper holding a geoid height as an AmentumItemDto value with units.
 */
package com.selrivel.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GeoidHeightDto(
    val height: AmentumItemDto,
)
