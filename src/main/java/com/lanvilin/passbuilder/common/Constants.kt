/*
 * Holds shared bearings in degrees, bearing corrections, distance thresholds, a speed conversion
 * factor and a device-model check.
 */
package com.lanvilin.passbuilder.common

import android.os.Build

object Constants {

    const val BEARING_NORTH = 0.0
    const val BEARING_NORTH_FULL = 360.0
    const val BEARING_EAST = 90.0
    const val BEARING_SOUTH = 180.0
    const val BEARING_WEST = 270.0

    const val REVERSE_BEARING_CORRECTION = 180.0
    const val PERPENDICULAR_BEARING_CORRECTION = 90.0
    const val FULL_CIRCLE_CORRECTION = 360.0
    const val NO_CORRECTION = 0.0

    const val MIN_CHORD_LENGTH = 0.50
    const val MIN_POSSIBLE_DISTANCE_BETWEEN_LINE_COORDINATES = 0.13

    /**
     * Multiplying km/h by 1/3.6 gives m/s, e.g. 36 km/h becomes 10 m/s.
     */
    const val KMH_TO_MPS_COEFFICIENT = 1 / 3.6

    /**
     * Reads Build.MODEL on each access and is true when it contains the given substring.
     */
    val isPotatoDevice get() = Build.MODEL.contains("Kcosit")
}
