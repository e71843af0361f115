/*
 * Lists the actions the steering calibration screen can send through the MVI IViewEvent contract.
 * Each action is a singleton with no payload.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import com.lanvilin.ui.android_components.mvi.IViewEvent

/**
 * The class is sealed, so a when over these events can cover all five without an else branch.
 */
sealed class SteeringCalibrationEvent : IViewEvent {
    data object LoadInfo : SteeringCalibrationEvent()
    data object SetIdleState : SteeringCalibrationEvent()
    data object Proceed : SteeringCalibrationEvent()
    data object OnTipsClicked : SteeringCalibrationEvent()
    data object StopCalibrationProcess : SteeringCalibrationEvent()
}
