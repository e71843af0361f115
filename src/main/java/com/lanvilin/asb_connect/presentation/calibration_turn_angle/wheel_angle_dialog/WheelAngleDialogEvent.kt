/*
 * Lists the view events the wheel angle dialog can send: a profile load request and an angle save.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WheelAngleDialogEvent : IViewEvent {
    object LoadProfiles : WheelAngleDialogEvent()
    data class SaveAngle(val angle: Double) : WheelAngleDialogEvent()
}
