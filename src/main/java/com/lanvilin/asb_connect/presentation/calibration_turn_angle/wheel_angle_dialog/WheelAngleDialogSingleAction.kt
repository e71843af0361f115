/*
 * A single action for the dialog that carries one Double value outside the persistent state.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class WheelAngleDialogSingleAction : ISingleAction {
    data class SetPrevValue(val value: Double) : WheelAngleDialogSingleAction()
}
