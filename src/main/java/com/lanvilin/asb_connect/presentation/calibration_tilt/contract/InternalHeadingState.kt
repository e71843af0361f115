/*
 * Holds a first and last heading value, both starting at 0.0.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

data class InternalHeadingState(
    val firstHeadingValue: Double = 0.0,
    val lastHeadingValue: Double = 0.0,
)
