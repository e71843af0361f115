/*
 * Drives the connection-success diagram screen. At construction it subscribes to steering
 * controller updates. A CheckConnection event loads the active receiver and network name into a
 * ConnectionState, then invokes the controller use case. Updates change the screen only once
 * ConnectionState exists, and failed updates are shown as a disconnected controller.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ConnectionSuccessDiagramViewModel(
    private val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    private val getNetworkNameUseCase: GetNetworkNameUseCase,
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase,
) : BaseMviViewModel<ConnectionSuccessState, ConnectionSuccessEvent, ConnectionSuccessSingleAction>(
    initialState = ConnectionSuccessState.Idle,
) {

    init {
        // The subscription starts before any event, so no update is missed once ConnectionState is
        // set.
        observeConnection()
    }

    override fun handleEvent(event: ConnectionSuccessEvent) {
        when (event) {
            is ConnectionSuccessEvent.CheckConnection -> viewModelScope.launch {
                checkConnection()
            }
        }
    }

    private suspend fun checkConnection() {
        // With no active receiver it returns early, the state stays Idle and later controller
        // updates are dropped.
        val device: DeviceEntity.Receiver = getCurrentDeviceUseCase.invoke(Unit)
            .getOrNull() ?: return

        // A failed lookup does not stop the check; the network name is left empty.
        val networkName = getNetworkNameUseCase.invoke(Unit)
            .getOrNull().orEmpty()

        // join() waits until ConnectionState is applied before the use case is invoked, so the
        // next update is not dropped as Idle; the controller starts as Disconnected with an empty
        // list.
        setState {
            ConnectionSuccessState.ConnectionState(
                displaySerialNumber = device.serialNumber,
                networkName = networkName,
                uiModel = ConnectionResultUIModel(SteeringControllerState.Disconnected(emptyList())),
            )
        }.join()

        observeSteeringControllerUseCase.invoke(Unit)
    }

    private fun observeConnection() {
        observeSteeringControllerUseCase.observe()
            .onEach { result ->
                // A failed update is shown as a disconnected controller
                notifyConnectionStateUpdated(
                    result.getOrElse { SteeringControllerState.Disconnected(emptyList()) }
                )
            }
            .launchIn(viewModelScope)
    }

    private fun notifyConnectionStateUpdated(steeringControllerState: SteeringControllerState) {
        // Only ConnectionState holds a uiModel; in Idle an update is discarded, not buffered.
        when (val state = currentState) {
            is ConnectionSuccessState.ConnectionState -> {
                setState {
                    state.copy(
                        uiModel = state.uiModel.copy(steeringControllerState),
                    )
                }
            }
            else -> Unit
        }
    }
}
