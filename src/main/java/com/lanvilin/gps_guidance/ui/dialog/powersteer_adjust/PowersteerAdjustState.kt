/*
 * Models the powersteer adjustment dialog as loading, failed, or loaded. The loaded state carries
 * motor aggressiveness, ahead time, the selected preset, tilt, algorithm and implement coefficient
 * values, along with flags for which controls are available.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.TiltState

sealed class PowersteerAdjustState : IViewState {
    data object Loading : PowersteerAdjustState()
    data object Failed : PowersteerAdjustState()

    /**
     * By default, tilt and implement coefficient controls start unavailable, motor aggressiveness
     * starts available, and tilt starts as NotCalibrated.
     */
    data class Loaded(
        val valueMotorAggressivness: Int,
        val valueAheadTime: Int?,
        val selected: UiAdjustmentModel?,
        val tiltState: TiltState,
        val isTiltAvailable: Boolean = false,
        val algoType: AlgorithmType? = null,
        val isMotorAggressivnessAvailable: Boolean = true,
        val isTiltCalibrated: TiltCalibrationUIState = TiltCalibrationUIState.NotCalibrated,
        val valueImplementCoefficient: Double?,
        val isImplementCoefficientAvailable: Boolean = false,
        val simulationSpeed: Int? = null
    ) :
        PowersteerAdjustState() {
        // Never equal to any instance, itself included, so every emitted state counts as new
        override fun equals(other: Any?): Boolean = false
        /**
         * A constant hash still meets the equals/hashCode contract, because no two instances ever
         * compare equal.
         */
        override fun hashCode(): Int = 0
    }
}
