/*
 * Defines the one-off events for choosing a field map layer: returning the chosen layer to a task
 * or to navigation, asking to confirm a delete, or reporting a failure.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SelectFieldMapLayerSingleAction : ISingleAction {

    /**
     * The layer entity is nullable, so a null result can be sent along with the field id.
     */
    data class SaveToTaskResult(
        val fieldMapLayerEntity: FieldMapLayerEntity?,
        val fieldId: Int
    ) : SelectFieldMapLayerSingleAction()

    data class SaveToNavigationResult(
        val fieldLayerData: FieldLayerData?
    ) : SelectFieldMapLayerSingleAction()

    data class ShowDeleteMapLayerDialog(
        val layerId: Int,
        val layerName: String
    ) : SelectFieldMapLayerSingleAction()

    data object ShowCommonError : SelectFieldMapLayerSingleAction()
}
