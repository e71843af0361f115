/*
 * Lists the user intents the bearing calibration screen can send into its MVI pipeline; each is a
 * singleton object, so no event carries data.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class BearingCalibrationEvent : IViewEvent {
    object StopCalibrationProcess : BearingCalibrationEvent()
    object LoadInfo : BearingCalibrationEvent()
    object ObtainAndSaveParams : BearingCalibrationEvent()
    object ShowTips : BearingCalibrationEvent()
    object Proceed : BearingCalibrationEvent()
    object SetIdleState : BearingCalibrationEvent()
}
