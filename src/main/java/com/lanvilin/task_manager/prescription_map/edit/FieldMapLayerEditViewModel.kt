/*
 * Runs the edit screen for one field map layer. handleEvent sends each view event to a handler,
 * and every handler runs in viewModelScope. Loading first fetches the layer by layerId, then
 * fetches the field info using that layer's fieldId. If either step fails, the screen is told to
 * finish with false. Save passes the layer held in current state to the update use case and
 * reports the outcome through a Finish action. Name, map type and expand events only forward
 * matching reduce events.
 */
package com.lanvilin.task_manager.prescription_map.edit

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.UpdateFieldMapLayerUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class FieldMapLayerEditViewModel(
    val layerId: Int,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase,
    private val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase,
    private val updateFieldMapLayerUseCase: UpdateFieldMapLayerUseCase,
): BaseMviReduceViewModel<
    FieldMapLayerEditState,
    LayerEditEvent,
    LayerEditSingleAction,
    LayerEditReduceEvent
>(FieldMapLayerEditState.INITIAL_STATE) {

    // Save only does useful work after LoadInitialData has put the layer into state.
    override fun handleEvent(event: LayerEditEvent) {
        when (event) {
            LayerEditEvent.LoadInitialData -> loadInitialState()
            is LayerEditEvent.OnMapTypeChange -> onMapTypeChanged(event.mapType)
            is LayerEditEvent.OnNameEdited -> onNameEdited(event.layerName)
            LayerEditEvent.Save -> save()
            LayerEditEvent.OnMapExpand -> onMapExpand()
        }
    }

    private fun onMapExpand() = viewModelScope.launch {
        reduceState(LayerEditReduceEvent.OnMapExpand)
    }

    private fun save() = viewModelScope.launch {
        // If no layer is in state yet, save finishes with false and never calls the update use
        // case.
        val fieldMapLayerData = currentState.fieldLayerData ?: run {
            sendSingleAction { LayerEditSingleAction.Finish(result = false) }
            return@launch
        }
        // A successful and a failed Result both end the screen; only the Boolean differs.
        updateFieldMapLayerUseCase(fieldMapLayerData.fieldMapLayer)
            .onSuccess { sendSingleAction { LayerEditSingleAction.Finish(result = true) } }
            .onFailure { sendSingleAction { LayerEditSingleAction.Finish(result = false) } }
    }

    private fun onNameEdited(layerName: String) = viewModelScope.launch {
        reduceState(LayerEditReduceEvent.OnLayerNameChanged(layerName))
    }

    private fun onMapTypeChanged(mapType: Int) = viewModelScope.launch {
        reduceState(LayerEditReduceEvent.OnMapTypeChanged(mapType))
    }

    private fun loadInitialState() {
        viewModelScope.launch {
            // getOrNull turns a failure into null, so any error ends in the else branch. The field
            // lookup runs only when a layer was returned.
            val fieldMapLayerData = getFieldLayerDataByIdUseCase(layerId).getOrNull()
            val fieldEntity = fieldMapLayerData?.fieldMapLayer
                ?.let { getFieldInfoForRouteUseCase(it.fieldId) }
                ?.getOrNull()

            if (fieldMapLayerData != null && fieldEntity != null) {
                reduceState(
                    LayerEditReduceEvent.SetInitialData(
                        fieldInfo = fieldEntity,
                        fieldLayerData = fieldMapLayerData,
                        cropColor = Color.parseColor(fieldEntity.cropColor),
                    )
                )
            } else {
                sendSingleAction { LayerEditSingleAction.Finish(false) }
            }
        }
    }
}
