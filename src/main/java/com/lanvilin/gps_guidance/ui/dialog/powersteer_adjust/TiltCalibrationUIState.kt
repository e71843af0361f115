/*
 * Tilt calibration status that tells apart having no selected profile from having an uncalibrated
 * one.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

sealed class TiltCalibrationUIState {
    data object NotSelectedProfile : TiltCalibrationUIState()
    data object NotCalibrated : TiltCalibrationUIState()
    data object Calibrated : TiltCalibrationUIState()
}
