/*
 * Reduce events that turn a previous SelectFieldMapLayerState into the next one; each variant
 * copies only its own payload into the state and leaves every other field as it was. The
 * initial-load variant is the only one here that sets isLoading, always to false.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class SelectFieldMapLayerReduceEvent :
    IReduceEvent<SelectFieldMapLayerState> {

    /**
     * Stores the flag exactly as given, so a later false resets an earlier true.
     */
    data class IsAnyMapDeleted(
        val isAnyMapDeleted: Boolean
    ) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState {
            return previousState.copy(isAnyMapDeleted = isAnyMapDeleted)
        }
    }
    /**
     * Sets the layer list, selection, field info and crop color in one step; a null selection,
     * field info or crop color replaces any earlier value rather than keeping it.
     */
    data class OnInitialStateLoaded(
        val layerMapData: List<FieldLayerData>,
        val selectedFieldMapData: FieldLayerData?,
        val fieldInfo: RouteFieldInfoDomainEntity?,
        val cropColor: Int?
    ) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState =
            previousState.copy(
                layerMapData = layerMapData,
                selectedFieldMapData = selectedFieldMapData,
                fieldInfo = fieldInfo,
                isLoading = false,
                cropColor = cropColor
            )
    }

    data class OnMapTypeChanged(val mapType: Int) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState =
            previousState.copy(mapType = mapType)
    }

    /**
     * A null layer clears the current selection instead of leaving it unchanged.
     */
    data class OnSelectedLayerChanged(val fieldLayerData: FieldLayerData?) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState =
            previousState.copy(
                selectedFieldMapData = fieldLayerData
            )
    }
}
