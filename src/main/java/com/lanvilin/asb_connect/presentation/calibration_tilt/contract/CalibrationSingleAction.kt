/*
 * Defines the closed set of single actions for the calibration screen. Four are data-free objects,
 * and UpdateVersionsForCalibration carries a PowerSteerVersionEntity.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class CalibrationSingleAction : ISingleAction {
    object CheckConnectionToAsb : CalibrationSingleAction()
    object CalibrationNotPossible : CalibrationSingleAction()
    object Calibrated : CalibrationSingleAction()
    object SkipCalibration : CalibrationSingleAction()
    data class UpdateVersionsForCalibration(
        val powerSteerUpdateEntity: PowerSteerVersionEntity,
    ) : CalibrationSingleAction()
}
