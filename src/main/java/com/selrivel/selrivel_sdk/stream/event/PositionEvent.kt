/*
 * Carries one position fix. Most fields are nullable, and null marks a value that was not
 * supplied. The init block sets a read-only has-flag for several of these fields, so each flag
 * always matches its value. Speed is private and is read through getSpeed.
 */
package com.selrivel.selrivel_sdk.stream.event

import net.sf.lorvorio.nmea.util.Date
import net.sf.lorvorio.nmea.util.FaaMode
import net.sf.lorvorio.nmea.util.GpsFixQuality
import net.sf.lorvorio.nmea.util.Position
import net.sf.lorvorio.nmea.util.Time

class PositionEvent(
    val position: Position?,
    private val speed: Double?,
    val course: Double?,
    val date: Date?,
    val time: Time?,
    val mode: FaaMode,
    val fixQuality: GpsFixQuality,
    val horizontalDOP: Double?,
    val satelliteCount: Int?,
    val geoidalHeight: Double,
    val rtkAge: Double?
) {
    val hasCourse: Boolean
    val hasDate: Boolean
    val hasPosition: Boolean
    val hasSpeed: Boolean
    val getSpeed: Double?
    val hasTime: Boolean
    val hasHorizontalDOP: Boolean
    val hasSatelliteCount: Boolean

    /**
     * Runs after the constructor properties are assigned. geoidalHeight and rtkAge get no flag.
     */
    init {
        hasCourse = course != null
        hasDate = date != null
        hasPosition = position != null
        hasSpeed = speed != null
        getSpeed = speed
        hasTime = time != null
        hasHorizontalDOP = horizontalDOP != null
        hasSatelliteCount = satelliteCount != null
    }


    /**
     * Uses the default locale, so the decimal separator can vary. A null speed, course or
     * satellite count prints as "null".
     */
    override fun toString(): String {
        return String.format(
            "t[%s %s] p%s v[%.01f, %.01f] satellites: %d",
            date,
            time,
            position,
            speed,
            course,
            satelliteCount
        )
    }
}
