/*
 * Ten bare measurement kinds with no attached values, distinguished only by identity and ordinal.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

enum class MeasurementType {
    WORK_WIDTH,
    WHEEL_BASE,
    WHEEL_ANGLE,
    DISTANCE,
    OFFSET,
    OVERLAP,
    PASS_WIDTH,
    NUMBER_OF_SECTIONS,
    OFFSET_THREE_HITCH_POINT,
    OFFSET_DRAWBAR_POINT
}
