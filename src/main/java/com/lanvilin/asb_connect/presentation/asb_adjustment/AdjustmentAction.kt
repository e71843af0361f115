/*
 * One-shot actions for the adjustment screen: show an AdjustmentError, show a success dialog, or
 * report a preset that already exists.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.AdjustmentError
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AdjustmentAction : ISingleAction {
    data class ShowError(val error: AdjustmentError) : AdjustmentAction()
    object ShowSuccessDialog: AdjustmentAction()
    object ExistingPresetError: AdjustmentAction()
}
