/*
 * Pairs a calibration state with its error code, and both are required.
 */
package com.selrivel.selrivel_sdk.model

class HeadingCalibration(
    val state: HeadingCalibrationState,
    val error: HeadingCalibrationError
)
