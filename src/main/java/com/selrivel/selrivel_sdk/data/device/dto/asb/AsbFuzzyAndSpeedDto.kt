/*
 * Carries the steering's fuzzy steering parameters and speed settings as eleven Doubles keyed
 * fuzzy_*, and copies them into FuzzyAndSpeed. No field has a default value, so decoding fails
 * whenever any of the eleven keys is missing from the device's reply.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fuzzy steering parameters and the speed limits and ratio.
 */
@Serializable
class AsbFuzzyAndSpeedDto(
    @SerialName("fuzzy_o_low") val oLow: Double,
    @SerialName("fuzzy_o_high") val oHigh: Double,
    @SerialName("fuzzy_d_zero") val dZero: Double,
    @SerialName("fuzzy_d_near") val dNear: Double,
    @SerialName("fuzzy_d_far") val dFar: Double,
    @SerialName("fuzzy_t_zero") val tZero: Double,
    @SerialName("fuzzy_t_near") val tNear: Double,
    @SerialName("fuzzy_t_far") val tFar: Double,
    @SerialName("fuzzy_s_min") val sMin: Double,
    @SerialName("fuzzy_s_max") val sMax: Double,
    @SerialName("fuzzy_s_ratio") val sRatio: Double,
)

/**
 * Copies each field by name, one to one, with no scaling and no range checks.
 */
internal fun AsbFuzzyAndSpeedDto.asExternalModel() = FuzzyAndSpeed(
    oLow = oLow,
    oHigh = oHigh,
    dZero = dZero,
    dNear = dNear,
    dFar = dFar,
    tZero = tZero,
    tNear = tNear,
    tFar = tFar,
    sMin = sMin,
    sMax = sMax,
    sRatio = sRatio,
)
