/*
 * One-shot actions of the dialog, kept apart from the reducible state; each holds a Double, and
 * only the deadband one may carry null.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class WheelCoeffDialogSingleAction : ISingleAction {
    data class SetPrevSteerScale(val value: Double) : WheelCoeffDialogSingleAction()
    data class SetPrevAsymmetricity(val value: Double) : WheelCoeffDialogSingleAction()
    data class SetDeadBand(val deadband: Double?) : WheelCoeffDialogSingleAction()
}
