/*
 * Builds one preset row per entity. It marks the row whose entity equals the selected one and
 * allows deletion for every entity whose id is not -1.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.OnAdjustPresetClickListener
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

class AsbAdjustmentController(
    private val onClick: OnAdjustPresetClickListener
    ) : Typed2EpoxyController<List<ASBAdjustmentEntity>, ASBAdjustmentEntity>() {


    override fun buildModels(presets: List<ASBAdjustmentEntity>, selected: ASBAdjustmentEntity?) {
        presets.forEach { entity ->
            asbAdjustPreset {
                // Joining id and name keeps model ids distinct when several entities share an id
                // such as -1, as long as their names differ.
                id("${entity.id} - ${entity.name}")
                presetName(entity.name)
                // A null selection marks no row.
                selected(entity == selected)
                deleteVisibility(entity.id != -1)
                presetId(entity.id)
                defaultAsbAdjust(entity.defaultAsbAdjust)
                onSelectClicked { onClick.onAdjustPresetClick(entity) }
                onDeleteClicked { onClick.onAdjustPresetDeleteClick(entity) }
            }
        }
    }
}
