/*
 * Holds eight Double parameters and wraps them unchanged in an AsbFuzzyDto inside an EcuDto,
 * through the extension below.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class Fuzzy(
    val oLow: Double,
    val oHigh: Double,
    val dZero: Double,
    val dNear: Double,
    val dFar: Double,
    val tZero: Double,
    val tNear: Double,
    val tFar: Double
)

/**
 * Each property goes into the DTO field with the same name plus a fuzzy prefix.
 */
fun Fuzzy.asAsbDeviceDto() = EcuDto(
    AsbFuzzyDto(
        fuzzyOLow = oLow,
        fuzzyOHigh = oHigh,
        fuzzyDZero = dZero,
        fuzzyDNear = dNear,
        fuzzyDFar = dFar,
        fuzzyTZero = tZero,
        fuzzyTNear = tNear,
        fuzzyTFar = tFar
    )
)
