/*
 * Screen states: nothing yet, data loaded, or a failed load whose cause may be null.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class AdjustmentState : IViewState{
    object Idle : AdjustmentState()
    /**
     * Holds the chosen adjustment, the preset list and the step status that sets the button label
     * and enablement; multiple algorithms default to unavailable.
     */
    data class Loaded(
        val selectedAdjustment: ASBAdjustmentEntity,
        val adjustmentPresets: List<ASBAdjustmentEntity>,
        val presetStepStatus: PresetStepStatus,
        val isMultipleAlgorithmAvaliable:Boolean = false
    ) : AdjustmentState()
    data class LoadFail(val ex: Throwable?): AdjustmentState()
}
