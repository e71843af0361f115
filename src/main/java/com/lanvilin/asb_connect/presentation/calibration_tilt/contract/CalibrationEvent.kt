/*
 * Defines the closed set of view events for the calibration screen. Every case but
 * NextProgressStep is a singleton object, and NextProgressStep carries a Step that may be null.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class CalibrationEvent : IViewEvent {

    object Recalibrate : CalibrationEvent()

    data class NextProgressStep(val step: Step?) : CalibrationEvent()

    object CloseCalibration : CalibrationEvent()

    object TurnOnTilt : CalibrationEvent()

    object CheckRecentStateOnASB : CalibrationEvent()

    object OnCompleteCalibrationClick : CalibrationEvent()

    object StopCalibration : CalibrationEvent()

}
