/*
 * Pairs a heading calibration state with its error code; both are required and read-only.
 */
package com.lanvilin.domain.entity.heading

class HeadingCalibrationEntity(
        val state: HeadingCalibrationStateEntity,
        val error: HeadingCalibrationErrorEntity) {
}
