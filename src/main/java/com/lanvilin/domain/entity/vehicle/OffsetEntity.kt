/*
 * Holds a lateral offset as a side plus a non-negative magnitude, built from a signed number.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

data class OffsetEntity(
    val offsetPosition: OffsetPosition,
    val value: Double
) : Serializable {
    companion object {
        fun fromDouble(value: Double): OffsetEntity = when {
            // Negative means right: -0.3 becomes RIGHT with 0.3.
            value < 0.0 -> OffsetEntity(OffsetPosition.RIGHT, -1 * value)
            value > 0.0 -> OffsetEntity(OffsetPosition.LEFT, value)
            else -> OffsetEntity(OffsetPosition.CENTER, 0.0)
        }
    }
}
