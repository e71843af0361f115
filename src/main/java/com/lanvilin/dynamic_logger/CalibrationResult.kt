/*
 * Two outcomes a calibration can report: success or error.
 */
package com.lanvilin.dynamic_logger

enum class CalibrationResult {
    SUCCESS,
    ERROR
}
