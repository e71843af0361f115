/*
 * Drives the screen that picks one map layer of a field. handleEvent routes each UI event either
 * to a coroutine that reduces state or to a one-off action sent to the view. load fetches the
 * field info and the layer data, keeps a preselected layer only if its id is still in the list,
 * and reduces everything in one event. Picking a layer toggles the selection, deleting one reloads
 * the list, and saving hands the current selection to the navigation or task parent chosen by
 * parentType.
 */
package com.lanvilin.task_manager.prescription_map.selection

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

internal class SelectFieldMapLayerViewModel(
    val fieldId: Int,
    val selectedFieldMapLayerId: Int?,
    val parentType: SelectFieldMapLayerParent,
    private val getFieldInfoUseCase: GetFieldInfoForRouteUseCase,
    private val getFieldLayerDataByFieldIdUseCase: GetFieldLayerDataByFieldIdUseCase,
    private val deleteFieldMapLayersByIdUseCase: DeleteFieldMapLayersByIdUseCase,
) : BaseMviReduceViewModel<SelectFieldMapLayerState, SelectFieldMapLayerEvent, SelectFieldMapLayerSingleAction, SelectFieldMapLayerReduceEvent>(
    initialState = SelectFieldMapLayerState()
) {

    override fun handleEvent(event: SelectFieldMapLayerEvent) {
        when (event) {
            is SelectFieldMapLayerEvent.LoadInitialState -> {
                // Starts from the id given at construction, while reloads after a deletion pass
                // their own id instead.
                load(selectedLayerId = selectedFieldMapLayerId)
            }

            is SelectFieldMapLayerEvent.Save -> {
                saveSelectedFieldMapLayer()
            }

            is SelectFieldMapLayerEvent.SetMapType -> setMapType(event.mapType)

            is SelectFieldMapLayerEvent.SetSelectedFieldMapLayer -> setSelectedFieldMapLayer(event.id)
            is SelectFieldMapLayerEvent.OnDeleteClicked -> sendSingleAction {
                // Nothing is deleted here: the view is asked to confirm, and its approval comes
                // back as OnDeleteClickedApproved.
                SelectFieldMapLayerSingleAction.ShowDeleteMapLayerDialog(
                    layerId = event.layerId,
                    layerName = event.layerName
                )
            }

            is SelectFieldMapLayerEvent.OnDeleteClickedApproved -> deleteMapLayer(event.layerId)
        }
    }

    private fun saveSelectedFieldMapLayer() {
        // Both branches read currentState at save time, and an empty selection is sent on as null
        // rather than blocked.
        when (parentType) {
            SelectFieldMapLayerParent.NAVIGATION -> {
                sendSingleAction {
                    SelectFieldMapLayerSingleAction.SaveToNavigationResult(
                        currentState.selectedFieldMapData
                    )
                }
            }

            SelectFieldMapLayerParent.TASK -> {
                sendSingleAction {
                    SelectFieldMapLayerSingleAction.SaveToTaskResult(
                        fieldMapLayerEntity = currentState.selectedFieldMapData?.fieldMapLayer,
                        fieldId = fieldId
                    )
                }
            }
        }
    }

    private fun load(selectedLayerId: Int?) = viewModelScope.launch {
        // Neither use case reports a failure: missing field info leaves the crop colour null, and
        // a failed layer lookup shows an empty list.
        val fieldInfo = getFieldInfoUseCase(fieldId).getOrNull()
        val layerDataList = getFieldLayerDataByFieldIdUseCase(fieldId).getOrNull() ?: emptyList()
        // A preselected id with no matching layer, for example one just deleted, yields no
        // selection.
        val preselectedLayerData = selectedLayerId?.let { layerId ->
            layerDataList.firstOrNull { it.fieldMapLayer.id == layerId }
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // cropColor must be a colour string it accepts.
        val cropColor = fieldInfo?.cropColor?.let { Color.parseColor(it) }
        reduceState(
            SelectFieldMapLayerReduceEvent.OnInitialStateLoaded(
                layerMapData = layerDataList,
                selectedFieldMapData = preselectedLayerData,
                fieldInfo = fieldInfo,
                cropColor = cropColor,
            )
        )
    }

    private fun setSelectedFieldMapLayer(id: Int) = viewModelScope.launch {
        // An id not in the list gives null here, which clears the selection just as a toggle does.
        val layerData = currentState.layerMapData.find { it.fieldMapLayer.id == id }
        // Picking the layer that is already selected clears the selection
        val canToggle = currentState.selectedFieldMapData?.fieldMapLayer?.id == id
        val layerToSelect = if (canToggle) {
            null
        } else {
            layerData
        }
        reduceState(
            SelectFieldMapLayerReduceEvent.OnSelectedLayerChanged(
                fieldLayerData = layerToSelect
            )
        )
    }

    private fun setMapType(mapType: Int) = viewModelScope.launch {
        reduceState(SelectFieldMapLayerReduceEvent.OnMapTypeChanged(mapType))
    }

    private fun deleteMapLayer(layerId: Int) = viewModelScope.launch {
        val deleteResult = deleteFieldMapLayersByIdUseCase(
            params = layerId
        )
        // On failure the state stays unchanged and the list is not reloaded.
        if (deleteResult.isFailure) {
            return@launch
        }
        reduceState(SelectFieldMapLayerReduceEvent.IsAnyMapDeleted(true))
        // Keep the current selection unless it was the deleted layer
        val selectedLayerId = currentState.selectedFieldMapData?.fieldMapLayer?.id
            ?.takeIf { it != layerId }
        // For example, with layer 5 selected, deleting layer 3 reloads with 5 still selected,
        // while deleting layer 5 reloads with no selection.
        load(selectedLayerId = selectedLayerId)
    }
}
