/*
 * Events that each take the previous FieldMapLayerEditState and return a copy with some fields
 * replaced, leaving the previous state object unmodified. One event loads the initial field, layer
 * and crop data; the others adjust the layer name, name validity or map display.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.runtime.Stable
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

@Stable
sealed class LayerEditReduceEvent : IReduceEvent<FieldMapLayerEditState> {

    data class SetInitialData(
        val fieldInfo: RouteFieldInfoDomainEntity,
        val fieldLayerData: FieldLayerData,
        val cropColor: Int
    ) : LayerEditReduceEvent() {
        /**
         * Only these three fields change; isNameValid, mapType and isMapExpanded keep their
         * previous values.
         */
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState =
            previousState.copy(
                fieldInfo = fieldInfo,
                fieldLayerData = fieldLayerData,
                cropColor = cropColor,
            )
    }

    data class OnLayerNameChanged(val layerName: String) : LayerEditReduceEvent() {
        /**
         * The rename only applies when fieldLayerData and its fieldMapLayer are both non-null;
         * otherwise the state comes back unchanged, isNameValid included. Validity is recomputed
         * with the name, so "" or "  " gives false and "A" gives true.
         */
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState =
            previousState.let { state ->
                state.fieldLayerData
                    ?.let { data ->
                        data.fieldMapLayer?.let { layer: FieldMapLayerEntity ->
                            state.copy(
                                fieldLayerData = data.copy(
                                    fieldMapLayer = layer.copy(
                                        name = layerName
                                    )
                                ),
                                isNameValid = layerName.isNotBlank()
                            )
                        }
                    } ?: state
            }
    }

    data class SetIsNameValid(val isNameValid: Boolean) : LayerEditReduceEvent() {
        /**
         * Sets the flag without checking the current name, so it can disagree with the name until
         * the next OnLayerNameChanged.
         */
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState =
            previousState.copy(
                isNameValid = isNameValid
            )
    }

    data class OnMapTypeChanged(val mapType: Int) : LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState =
            previousState.copy(mapType = mapType)
    }

    data object OnMapExpand : LayerEditReduceEvent() {
        /**
         * Toggles rather than sets: two OnMapExpand events in a row restore the original
         * isMapExpanded value.
         */
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState =
            previousState.copy(isMapExpanded = !previousState.isMapExpanded)
    }
}
