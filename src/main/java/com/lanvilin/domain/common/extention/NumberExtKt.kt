/*
 * Deprecated length conversions between meters and inches or centimeters, scaling by a fixed
 * coefficient per unit and rounding to two decimals with half-even rounding.
 */
@file:JvmName("NumberExtKt")

package com.lanvilin.domain.common.extention

import com.lanvilin.domain.entity.vehicle.LengthUnits
import java.math.BigDecimal
import java.math.RoundingMode

private const val CM_TO_METERS_COEFFICIENT = 0.01
private const val INCH_TO_METERS_COEFFICIENT = 0.0254

private const val SCALE = 2

/**
 * Expect value in @param from
 * @return value in meters
 */
@Deprecated(message = "Use [LengthConverter]")
fun Double.convertToMeters(from: LengthUnits): Double {
    val coefficient = when (from) {
        LengthUnits.INCHES -> INCH_TO_METERS_COEFFICIENT
        LengthUnits.CENTIMETERS -> CM_TO_METERS_COEFFICIENT
    }
    // Building the BigDecimal from the Double's string form avoids exposing binary noise; for
    // example, 10 inches gives 0.254, which rounds to 0.25.
    return BigDecimal("${this * coefficient}")
        .setScale(SCALE, RoundingMode.HALF_EVEN)
        .toDouble()
}

/**
 * Expect value in meters
 * @return Value in @param to
 */
@Deprecated(message = "Use [LengthConverter]")
fun Double.covertFromMeters(to: LengthUnits): Double {
    val coefficient = when (to) {
        LengthUnits.INCHES -> INCH_TO_METERS_COEFFICIENT
        LengthUnits.CENTIMETERS -> CM_TO_METERS_COEFFICIENT
    }
    // Dividing by the same coefficient inverts the conversion, but rounding on both legs loses
    // precision: 0.25 m gives 9.84 inches, not 10.
    return BigDecimal("${this / coefficient}")
        .setScale(SCALE, RoundingMode.HALF_EVEN)
        .toDouble()
}
