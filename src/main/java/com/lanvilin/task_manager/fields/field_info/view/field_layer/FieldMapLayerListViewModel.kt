/*
 * Drives a screen that lists the map layers of one field. UI events enter through handleEvent,
 * which either emits one-shot actions (navigation, dialogs, messages) or launches coroutines that
 * call use cases and feed reduce events into the state. Opening or importing a layer first checks
 * for the PRESCRIPTION_MAP premium feature. The field name and layer list are reloaded together on
 * a refresh, after a successful delete and after a successful upload. The state keeps the field
 * name and sort direction, which later events read.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldMapLayersByFieldIdUseCase
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FieldMapLayerListViewModel(
    val fieldId: Int,
    private val getFieldMapLayersByFieldIdUseCase: GetFieldMapLayersByFieldIdUseCase,
    private val getFieldInfo: GetFieldInfoForRouteUseCase,
    private val deleteFieldMapLayersByIdUseCase: DeleteFieldMapLayersByIdUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase
) : BaseMviReduceViewModel<FieldMapLayerListState, FieldMapLayerEvent, FieldMapLayerAction, FieldMapLayerReduceEvent>(
    initialState = FieldMapLayerListState.INITIAL_STATE,
) {
    /**
     * Deleting takes two events: OnDeleteClicked only asks for confirmation through a dialog
     * action, and the layer is removed only when OnDeleteApproved arrives.
     */
    override fun handleEvent(event: FieldMapLayerEvent) {
        when (event) {
            is FieldMapLayerEvent.OnItemClick -> handleOnItemCLick(event.fieldMapLayerId)
            is FieldMapLayerEvent.OnImportClick -> handleOnImportClicked()
            is FieldMapLayerEvent.OnSortClicked -> changeSortDirection()
            is FieldMapLayerEvent.OnDeleteClicked -> sendSingleAction { FieldMapLayerAction.ShowDeleteMapLayerDialog(event.fieldMapLayerId, event.layerName) }
            is FieldMapLayerEvent.OnDeleteApproved -> deleteLayer(event.fieldMapLayerId)
            is FieldMapLayerEvent.RefreshList -> loadListFromDB()
            is FieldMapLayerEvent.OnUploadingStatusUpdate -> onUploadingStatusChanged(event.status)
        }
    }

    private fun handleOnItemCLick(fieldMapLayerId: Int) =
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
            sendSingleAction { FieldMapLayerAction.OpenSubscription }
        } else {
            sendSingleAction { FieldMapLayerAction.OpenFieldMapLayerActivity(fieldMapLayerId) }
        }

    private fun handleOnImportClicked() =
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
            sendSingleAction { FieldMapLayerAction.OpenSubscription }
        } else {
            viewModelScope.launch {
                // If the connectivity check fails, getOrNull gives null, so a failed check is
                // handled like being offline.
                val result = checkInternetConnectionUseCase.invoke(Unit).getOrNull()
                if (result?.isConnected == true) {
                    // The import action carries the field name that loadListFromDB last stored in
                    // state.
                    sendSingleAction { FieldMapLayerAction.OnImport(currentState.fieldName) }
                } else {
                    sendSingleAction { FieldMapLayerAction.ShowInternetConnectionDialog }
                }
            }
        }

    private fun onUploadingStatusChanged(status: UploadingZipResult) {
        // Error and Success each send a message action, and Success also reloads the list. Any
        // other status sends no action.
        when (status) {
            is UploadingZipResult.Error -> sendSingleAction { FieldMapLayerAction.ShowMapUploadFailed(status.message) }
            is UploadingZipResult.Success -> {
                sendSingleAction { FieldMapLayerAction.ShowSuccessLoaded(status.message) }
                loadListFromDB()
            }
            else -> Unit
        }
        // Every status is stored in state, including statuses handled by the else branch.
        viewModelScope.launch {
            reduceState(FieldMapLayerReduceEvent.SetUploadingStatus(status))
        }
    }

    private fun deleteLayer(fieldMapLayerId: Int) {
        viewModelScope.launch {
            val result = deleteFieldMapLayersByIdUseCase.invoke(fieldMapLayerId)
            // Only one of these two checks can be true for a Result. Success reloads the list, and
            // failure shows a generic error without reloading.
            if (result.isSuccess) {
                loadListFromDB()
            }
            if (result.exceptionOrNull() != null) {
                sendSingleAction {
                    FieldMapLayerAction.ShowGeneralError
                }
            }
        }
    }

    private fun changeSortDirection() {
        // Switches between the two date orders. Only the state's sort direction changes here, and
        // no reload is started.
        val oppositeDirection = when(currentState.sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
            SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        viewModelScope.launch {
            reduceState(FieldMapLayerReduceEvent.SetSortDirection(oppositeDirection))
        }
    }

    private fun loadListFromDB() = viewModelScope.launch {
        // If the field lookup fails or has no info, the name becomes an empty string. If the layer
        // lookup fails, the list becomes empty. So load failures appear as an empty screen, not as
        // an error action.
        val fieldName = getFieldInfo.invoke(fieldId).getOrNull()?.fieldName ?: ""
        val list =
            getFieldMapLayersByFieldIdUseCase.invoke(fieldId).getOrNull() ?: emptyList()
        // The list and field name are replaced together in one reduce event.
        reduceState(FieldMapLayerReduceEvent.SetInitialState(list, fieldName))
    }
}
