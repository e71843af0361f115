/*
 * One-time events for the turn-angle calibration screen: dialogs, tips, success, errors and exit.
 * Because the class is sealed, a `when` over these cases can be exhaustive without an else branch.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class CalibrationTurnAngleSingleAction : ISingleAction {

    /**
     * Carries the power-steer version entity for the update dialog to show.
     */
    data class ShowUpdateDialogFragment(val powerSteerUpdateEntity: PowerSteerVersionEntity) :
        CalibrationTurnAngleSingleAction()

    /**
     * Both dialog events carry only the installation id.
     */
    data class ShowErrorCoefficientDialog(val installationId: Int) :
        CalibrationTurnAngleSingleAction()

    data class ShowAngleDialog(val installationId: Int) : CalibrationTurnAngleSingleAction()

    data object ShowCalibrationError : CalibrationTurnAngleSingleAction()

    data object ShowLostConnectionDialog : CalibrationTurnAngleSingleAction()

    data object Exit : CalibrationTurnAngleSingleAction()

    data object SuccessfullyCalibrated : CalibrationTurnAngleSingleAction()

    data object ShowTips : CalibrationTurnAngleSingleAction()

}
