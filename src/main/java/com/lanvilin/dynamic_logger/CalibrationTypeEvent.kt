/*
 * The four calibration kinds an event can be tagged with.
 */
package com.lanvilin.dynamic_logger

enum class CalibrationTypeEvent {
    TILT_CALIBRATION,
    HEADING_CALIBRATION,
    WHEEL_ANGLE_CALIBRATION,
    STEERING_CALIBRATION
}
