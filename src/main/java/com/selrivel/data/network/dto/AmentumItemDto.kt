/*
 * Serializable numeric value paired with its units string, decoded by kotlinx.serialization.
 */
package com.selrivel.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AmentumItemDto(
    val units: String,
    val value: Double
)
