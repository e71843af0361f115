/*
 * Events the adjustment screen sends in. Three carry an ASBAdjustmentEntity to show from, save or
 * delete as a preset, while SetToUpdate, CreateNew and Load carry no data.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AdjustmentEvent : IViewEvent {
    data class ShowFromPreset(val adjustment: ASBAdjustmentEntity): AdjustmentEvent()
    data class Save(val selectedAdjustment: ASBAdjustmentEntity): AdjustmentEvent()
    object SetToUpdate: AdjustmentEvent()
    data class DeleteAdjustmentPreset(val adjustment: ASBAdjustmentEntity): AdjustmentEvent()
    object CreateNew: AdjustmentEvent()
    object Load: AdjustmentEvent()
}
