/*
 * Drives the controller scan screen from its events: start a scan, change the selection, or
 * continue to connecting. Starting a scan sets Scanning, cancels any previous collection job,
 * launches a new collection of the use case flow, and then invokes the use case for the equipment
 * type. Each emission either sets Error or builds or refreshes Results. Continuing stops both the
 * scan and the collection, then sends a navigation action carrying the selected device.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.yield

class ScanControllersViewModel(
    stateHandle: SavedStateHandle,
    private val equipmentType: EquipmentType,
    private val scanControllersUseCase: ScanControllersUseCase,
) : BaseMviViewModel<ScanControllersState, ScanControllersEvent, ScanControllersSingleAction>(
    initialState = ScanControllersState.Scanning,
    stateHandle = stateHandle,
) {

    /**
     * Holds the collection of the use case flow so that a restart or stop can cancel it. It is
     * null before the first scan and after stopScanning.
     */
    private var scanFlowJob: Job? = null

    /**
     * Only launches collection and returns its Job. startScanning invokes the use case after this
     * call.
     */
    private fun observeUseCase() =
        scanControllersUseCase.observe()
            .onEach { data ->
                yield()
                // A failure replaces any current state, including existing Results, with Error.
                data.onFailure {
                    setState { ScanControllersState.Error }
                }.onSuccess { controllers ->
                    setState {
                        // From Results, the existing selection is kept and only its empty slots
                        // are filled. From Scanning or Error, a fresh selection is built from the
                        // list.
                        when (this) {
                            is ScanControllersState.Results -> copyWithControllerEntities(controllerEntities = controllers)

                            ScanControllersState.Scanning,
                            ScanControllersState.Error -> ScanControllersState.Results(
                                controllers = controllers,
                                selectedControllerUiModel = ScannedControllerUiModel.fromList(
                                    equipmentType = equipmentType,
                                    items = controllers
                                )
                            )
                        }
                    }
                }
            }
            .launchIn(scope = viewModelScope)

    override fun handleEvent(event: ScanControllersEvent) {
        when (event) {
            is ScanControllersEvent.StartScan -> scanControllers(event.forceUpdate)
            is ScanControllersEvent.OnControllerSelected -> updateSelectedController(
                scannedController = event.scannedController
            )

            is ScanControllersEvent.OnContinueClick -> handleOnContinueClick()
        }
    }

    /**
     * With forceRestart false, an existing Results state is left alone, so a repeated StartScan
     * keeps the list and the selection. Any other state starts a new scan.
     */
    private fun scanControllers(forceRestart: Boolean = true) {
        when (forceRestart) {
            true -> startScanning()
            false -> when (this@ScanControllersViewModel.currentState) {
                is ScanControllersState.Results -> Unit
                else -> startScanning()
            }
        }
    }

    /**
     * Cancelling the old job before assigning the new one leaves only one collection updating the
     * state.
     */
    private fun startScanning() {
        setState { ScanControllersState.Scanning }
        scanFlowJob?.cancel()
        scanFlowJob = observeUseCase()
        scanControllersUseCase(equipmentType)
    }

    private fun stopScanning() {
        scanControllersUseCase.stopScan()
        scanFlowJob?.cancel()
        scanFlowJob = null
    }

    /**
     * Returns early when the state is not Results or toDeviceEntity gives null. In that case
     * scanning continues and no navigation is sent.
     */
    private fun handleOnContinueClick() {
        val controllerUiModel = (currentState as? ScanControllersState.Results)
            ?.selectedControllerUiModel
            ?.toDeviceEntity() ?: return

        // The scan and its collection stop before navigating, so later emissions no longer change
        // this screen's state.
        stopScanning()

        sendSingleAction {
            ScanControllersSingleAction.GoToConnectControllerScreen(
                deviceEntity = controllerUiModel
            )
        }
    }

    /**
     * Ignored outside Results. In a dual kit, a controller whose provider type is neither
     * MOVING_BASE nor MOVING_ROVER leaves the selection unchanged.
     */
    private fun updateSelectedController(scannedController: ControllerEntity) {
        (this@ScanControllersViewModel.currentState as? ScanControllersState.Results)?.let {
            setState {
                it.copy(
                    selectedControllerUiModel = it.selectedControllerUiModel.copyWithControllerEntity(
                        item = scannedController,
                    )
                )
            }
        }
    }
}
