/*
 * Events for the steering calibration flow that implement ISingleAction. Because the class is
 * sealed, a `when` over these subclasses can be exhaustive without an else branch.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SteeringCalibrationSingleAction : ISingleAction {
    data object FinishCalibration : SteeringCalibrationSingleAction()
    data class ShowErrorMessage(@StringRes val message: Int) : SteeringCalibrationSingleAction()
    data object ShowErrorConnectionDialog : SteeringCalibrationSingleAction()
    data object ShowErrorConnectionDialogAbortManual : SteeringCalibrationSingleAction()
    data object ShowSuccessStepCalibration : SteeringCalibrationSingleAction()
    data object ExitCalibrationFlow : SteeringCalibrationSingleAction()
    data object ShowTipsDialog : SteeringCalibrationSingleAction()
}
