/*
 * Converts lengths both ways between meters and the system's configured LengthUnits.
 */
package com.lanvilin.domain.converter

import com.lanvilin.domain.entity.vehicle.LengthUnits

interface LengthConverter {
    fun fromMeterToSystemValue(meter: Double): Double
    fun getSystemLengthUnits(): LengthUnits
    fun fromSystemValueToMeter(value: Double): Double
}
