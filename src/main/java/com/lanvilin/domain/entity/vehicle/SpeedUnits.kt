/*
 * Lists the two speed units a value can be expressed in.
 */
package com.lanvilin.domain.entity.vehicle

enum class SpeedUnits {
    KILOMETERS_PER_HOUR,
    MILES_PER_HOUR
}
