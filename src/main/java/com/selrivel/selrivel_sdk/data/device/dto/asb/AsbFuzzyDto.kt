/*
 * Carries eight Double values for kotlinx.serialization, and @SerialName maps each property to a
 * snake_case key such as fuzzy_o_low.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the eight keys is missing from the input.
 */
@Serializable
class AsbFuzzyDto(
    @SerialName("fuzzy_o_low") val fuzzyOLow: Double,
    @SerialName("fuzzy_o_high") val fuzzyOHigh: Double,
    @SerialName("fuzzy_d_zero") val fuzzyDZero: Double,
    @SerialName("fuzzy_d_near") val fuzzyDNear: Double,
    @SerialName("fuzzy_d_far") val fuzzyDFar: Double,
    @SerialName("fuzzy_t_zero") val fuzzyTZero: Double,
    @SerialName("fuzzy_t_near") val fuzzyTNear: Double,
    @SerialName("fuzzy_t_far") val fuzzyTFar: Double,
)
