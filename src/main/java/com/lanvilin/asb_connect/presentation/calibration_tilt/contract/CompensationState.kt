package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class CompensationState : IViewState {

    data class Success(
        override val currentStep: Step?,
        val asbInstallationEntity: ASBInstallationEntity? = null
    ) : CompensationState()

    /**
     * Unlike Success, this state always holds a non-null step.
     */
    data class Compensation(
        override val currentStep: Step
    ) : CompensationState()

    open val currentStep: Step?
        get() = (this as? CompensationState)?.currentStep

    companion object {
        /**
         * This is a getter, so every access builds a fresh state at the first step, idle.
         */
        val initialState: CompensationState
            get() = Compensation(Step.First(StepProgress.IDLE))
    }
}
