/*
 * Pairs each segment kind with an integer code. valueOf maps a code back to its kind and throws
 * for codes outside 0 to 5.
 */
package com.selrivel.selrivel_sdk.model

enum class SegmentType(val value: Int) {
    NOT_DEFINED(0),
    CALIBRATION(1),
    STRAIGHT_LINE(2),
    CURVE(3),
    PIVOT(4),
    U_TURN(5);

    companion object {
        fun valueOf(value: Int): SegmentType {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown segment type: $value")
        }
    }
}
