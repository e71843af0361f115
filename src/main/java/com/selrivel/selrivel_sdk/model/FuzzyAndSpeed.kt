/*
 * Adds three s-prefixed values to the eight Fuzzy parameters, then wraps all eleven in an
 * AsbFuzzyAndSpeedDto inside an EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyAndSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class FuzzyAndSpeed(
    val oLow: Double,
    val oHigh: Double,
    val dZero: Double,
    val dNear: Double,
    val dFar: Double,
    val tZero: Double,
    val tNear: Double,
    val tFar: Double,
    val sMin: Double,
    val sMax: Double,
    val sRatio: Double
)

/**
 * Unlike Fuzzy.asAsbDeviceDto, this DTO uses the model's own unprefixed names, so each argument
 * maps to the field of the same name.
 */
fun FuzzyAndSpeed.asAsbDeviceDto() = EcuDto(
    AsbFuzzyAndSpeedDto(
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
        sRatio = sRatio
    )
)
