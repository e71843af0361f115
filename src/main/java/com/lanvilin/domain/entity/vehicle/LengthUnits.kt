/*
 * Formats a length measurement as display text for the chosen unit.
 */
package com.lanvilin.domain.entity.vehicle

import java.math.BigDecimal
import java.math.RoundingMode

enum class LengthUnits {

    CENTIMETERS,
    INCHES;

    fun toDisplayValue(value: Double): String = when (this) {
        CENTIMETERS -> {
            // toInt truncates toward zero, so 12.9 shows as "12".
            val intPart = value.toInt()
            intPart.toString()
        }
        INCHES -> {
            // Inches are shown rounded to two decimal places
            val valueRx = value.toString()
            BigDecimal(valueRx)
                .setScale(2, RoundingMode.HALF_UP).toDouble()
                .toString()
        }
    }
}
