/*
 * Converts speeds both ways between km/h and the user's SpeedUnits system, and supplies that
 * unit's display name.
 */
package com.lanvilin.domain.converter

import com.lanvilin.domain.entity.vehicle.SpeedUnits

interface SpeedConverter {
    fun getSpeedUnitName(): String
    fun getSystemSpeedUnits(): SpeedUnits
    fun fromKmPerHourToUserSystem(speed: Double): Double
    fun fromUserSystemToKmPerHour(userSystemSpeed: Double): Double
}
