/*
 * Sealed set of view events for the turn-angle calibration screen: load profiles, show tips, go
 * next.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class CalibrationTurnAngleEvent : IViewEvent {
    data object LoadProfiles : CalibrationTurnAngleEvent()

    data object OnShowTipsClick : CalibrationTurnAngleEvent()

    data object GoNext : CalibrationTurnAngleEvent()
}
