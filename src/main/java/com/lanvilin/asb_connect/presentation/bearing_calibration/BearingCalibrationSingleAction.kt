/*
 * Defines the one-shot UI events for the bearing calibration screen: an error message given as raw
 * text or as a string resource id, and argument-free signals to show tips, finish calibration or
 * exit the flow.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class BearingCalibrationSingleAction : ISingleAction {
    data class ShowErrorMessage(val message: String) : BearingCalibrationSingleAction()
    data class ShowErrorEngageDisengaedMessage(
        @StringRes val message: Int
    ) : BearingCalibrationSingleAction()
    object ShowTipsDialog : BearingCalibrationSingleAction()
    object FinishCalibration : BearingCalibrationSingleAction()
    object ExitCalibrationFlow : BearingCalibrationSingleAction()
}
