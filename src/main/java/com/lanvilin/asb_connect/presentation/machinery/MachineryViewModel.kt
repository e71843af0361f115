/*
 * Drives the machinery list screen for one vehicle type. UI events come into handleEvent, which
 * either replaces the immutable state through setState copies or emits one-shot actions such as
 * navigation, dialogs and selection results. Loading runs in viewModelScope: it reads premium,
 * steer-ready and reference-book data, maps the vehicle wrapper into list items and writes them to
 * state. syncFromServer and loadFromDb call each other, and the canRunSyncFromServer flag lets one
 * load chain start the server sync only once. Every load, delete and sync failure goes through
 * loadFail.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntityWrapper
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The initial state has an empty list and isRefreshing true, so the screen shows refreshing until
 * the first load succeeds or fails.
 */
class MachineryViewModel(
    private val vehicleType: VehicleType,
    vehicleSelectionMode: VehicleSelectionMode,
    private val getAllVehiclesWithInfoUseCase: GetVehicleEntityWithProperInfoUseCase,
    private val deleteVehicleDataUseCase: DeleteVehicleDataUseCase,
    private val syncServerUseCase: SyncServerUseCase,
    private val hasAsymmetricPremiumUseCase: CheckAsymmetricPremium,
    private val checkIsSteerReadyDeviceUseCase: CheckIsSteerReadyDeviceUseCase,
    private val syncRefbookVehicleUseCase: SyncRefbookVehicleUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase
) : BaseMviViewModel<MachineryState, MachineryEvent, MachineryAction>(
    MachineryState(
        machineryList = emptyList(),
        vehicleSelectionMode = vehicleSelectionMode,
        isRefreshing = true
    )
) {

    /**
     *  This method responsible for reacting on view events and update state automatically changing the state of the UI
     *  TL;DR All the logic and state management are happen here
     * **/
    override fun handleEvent(event: MachineryEvent) {
        when (event) {
            is MachineryEvent.Load -> loadFromDb()
            is MachineryEvent.SyncFromServer -> syncFromServer()
            is MachineryEvent.Filter -> setState {
                copy(
                    searchFilter = event.query,
                )
            }

            is MachineryEvent.OnMachineryItemClick -> {
                // The selection mode decides what a row click means. In None it opens the item or
                // warns, in SingleSelect it returns one id, and in MultiSelect it toggles
                // membership.
                when (val mode = currentState.vehicleSelectionMode) {
                    is VehicleSelectionMode.None -> {
                        // This is true only for VEHICLE or COMBINE items whose wheel angle is
                        // calibrated. Those items get the calibration-lost dialog, and every other
                        // item goes straight to the edit screen.
                        val isCanOpenDetails = (event.machinery.type == VehicleType.VEHICLE
                                || event.machinery.type == VehicleType.COMBINE)
                                && event.machinery.isWheelAngleCalibrated
                        if (isCanOpenDetails) {
                            sendSingleAction {
                                MachineryAction.ShowCalibrationLostDialog(event.machinery)
                            }
                        } else {
                            sendSingleAction {
                                MachineryAction.NavigateToEditMachinery(
                                    machineryId = event.machinery.id
                                )
                            }
                        }
                    }

                    is VehicleSelectionMode.SingleSelect -> {
                        // The subscription dialog blocks selection only when all three conditions
                        // hold: no premium in state, this screen lists trailers, and the trailer
                        // offset is not CENTER. A centred trailer, or any item for a premium user,
                        // returns its id at once.
                        val mustBeShowSubscriptionDialog = !currentState.hasPremium
                                && vehicleType == VehicleType.TRAILER
                                && event.machinery.offset.offsetPosition != OffsetPosition.CENTER
                        if (mustBeShowSubscriptionDialog) {
                            sendSingleAction {
                                MachineryAction.ShowSubscriptionDialog
                            }
                        } else {
                            sendSingleAction {
                                MachineryAction.SendMachinerySelectionResult(
                                    listOf(event.machinery.id)
                                )
                            }
                        }
                    }

                    is VehicleSelectionMode.MultiSelect -> {
                        // This toggles the clicked id on a copied list. For example, selected [3,
                        // 5] with a click on 5 gives [3], and a click on 7 then gives [3, 7].
                        setState {
                            copy(vehicleSelectionMode = mode.copy(
                                selectedVehicleIds = mode.selectedVehicleIds
                                    .toMutableList()
                                    .apply {
                                        if (contains(event.machinery.id)) {
                                            remove(event.machinery.id)
                                        } else {
                                            add(event.machinery.id)
                                        }
                                    }
                            )
                            )
                        }
                    }
                }
            }

            is MachineryEvent.SendSelectedMachinery -> {
                // Outside MultiSelect this event does nothing. The result lists ids in the order
                // they were toggled on.
                val currentMode = state.value.vehicleSelectionMode
                if (currentMode is VehicleSelectionMode.MultiSelect) {
                    sendSingleAction {
                        MachineryAction.SendMachinerySelectionResult(currentMode.selectedVehicleIds)
                    }
                }
            }

            is MachineryEvent.DeleteVehicle -> deleteVehicle(vehicle = event.vehicle)
            is MachineryEvent.OnEditItemClick -> {
                // This uses the same check as the None branch of a row click, so the edit button
                // and a plain click route alike.
                val isCanOpenDetails = (event.machinery.type == VehicleType.VEHICLE
                        || event.machinery.type == VehicleType.COMBINE)
                        && event.machinery.isWheelAngleCalibrated
                if (isCanOpenDetails) {
                    sendSingleAction {
                        MachineryAction.ShowCalibrationLostDialog(event.machinery)
                    }
                } else {
                    sendSingleAction {
                        MachineryAction.NavigateToEditMachinery(
                            machineryId = event.machinery.id
                        )
                    }
                }
            }
        }
    }

    /**
     * A successful delete triggers a full reload instead of removing the item from state. That
     * reload may itself start a server sync.
     */
    private fun deleteVehicle(vehicle: VehicleDetailsEntity) = viewModelScope.launch {
        deleteVehicleDataUseCase(vehicle).onSuccess {
            loadFromDb()
        }.onFailure { ex ->
            loadFail(ex)
        }
    }

    private fun syncFromServer() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        // The result of the reference-book sync is not checked. Only the server sync result
        // decides between a reload and a failure.
        syncRefbookVehicleUseCase(params = true)
        val syncResult: Result<Boolean> = syncServerUseCase(Unit)
        // Reloading with canRunSyncFromServer false keeps loadFromDb from starting another sync if
        // the brand list is still empty. Without it, the two methods would call each other again
        // and again.
        if (syncResult.isSuccess) loadFromDb(canRunSyncFromServer = false)
        syncResult.onFailure { loadFail(ex = it) }
    }


    private fun loadFromDb(canRunSyncFromServer: Boolean = true) {
        viewModelScope.launch {
            // The premium and steer-ready lookups fall back to false on failure, and the brand
            // lookup falls back to null. This leaves the vehicle query as the only step that can
            // fail the load.
            val hasPremium: Boolean =
                hasAsymmetricPremiumUseCase.invoke(Unit).getOrDefault(false)
            val isSteerReadyDevice: Boolean =
                checkIsSteerReadyDeviceUseCase.invoke(Unit).getOrDefault(false)
            val loadedSteerReadyBrands = getRefBookSteerReadyBrandsUseCase.invoke(Unit).getOrNull()
            val result = getAllVehiclesWithInfoUseCase(params = vehicleType)
            result.onSuccess { entityWrapperWithVehicles ->
                val vehicles = when (entityWrapperWithVehicles) {
                    is VehicleEntityWrapper.VehicleWithRelatedInstallations -> entityWrapperWithVehicles.vehicleMap.map { vehicleWithRelatedInstallation ->
                        vehicleWithRelatedInstallation.toMachineryVehicle()
                    }

                    is VehicleEntityWrapper.ImplementWithRelatedInfo -> entityWrapperWithVehicles.implementMap.map {
                        it.toImplementVehicle()
                    }
                }
                Log.d("LOAD_CAN_VEHICLE", "$canRunSyncFromServer = ${loadedSteerReadyBrands}")
                // A missing or empty brand reference book starts a server sync in a separate
                // coroutine. The local list is still written to state below without waiting for
                // that sync.
                if (canRunSyncFromServer && loadedSteerReadyBrands.isNullOrEmpty()) {
                    Log.e("LOAD_CAN_VEHICLE_", "$canRunSyncFromServer = ${loadedSteerReadyBrands}")
                    syncFromServer()
                }
                // Both isLoading and isRefreshing are cleared here, and the premium and
                // steer-ready flags are refreshed together with the list.
                setState {
                    copy(
                        machineryList = vehicles,
                        isLoading = false,
                        hasPremium = hasPremium,
                        isRefreshing = false,
                        isSteerReady = isSteerReadyDevice
                    )
                }
            }
            result.onFailure { loadFail(ex = it) }
        }
    }

    /**
     * Logs the failure at warning level, clears both progress flags and emits one ShowError
     * action. The list already in state is kept.
     */
    private fun loadFail(ex: Throwable) {
        Log.w(javaClass.simpleName, ex.message, ex)
        setState { copy(isLoading = false, isRefreshing = false) }
        sendSingleAction { MachineryAction.ShowError }
    }
}
