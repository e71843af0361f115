/*
 * Connects the scanned receiver and exposes its progress as a ConnectControllerState, starting at
 * Idle. Events arrive through handleEvent. A connection attempt runs in viewModelScope, calls the
 * use case with the receiver, maps the result to Success or Error, stores that state and then
 * emits a one-shot OnControllerConnected action. A continue click proceeds when the receiver is
 * already connected and otherwise starts an attempt.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class ConnectReceiverViewModel(
    stateHandle: SavedStateHandle,
    private val scannedDeviceEntity: DeviceEntity.Receiver,
    private val connectToControllerUseCase: ConnectSelriVelReceiverUseCase
) : BaseMviViewModel<ConnectControllerState, ConnectControllerEvent, ConnectControllerAction>(
    ConnectControllerState.Idle, stateHandle
) {
    override fun handleEvent(event: ConnectControllerEvent) {
        when (event) {
            is ConnectControllerEvent.OnContinueButtonClick -> handleOnContinueClick()
            is ConnectControllerEvent.ConnectToController -> connectToController()
        }
    }

    /**
     * Success means the receiver is connected, so continue only emits Proceed; in any other state
     * it tries to connect, which does nothing while InProgress.
     */
    private fun handleOnContinueClick() {
        when (currentState) {
            is ConnectControllerState.Success -> sendSingleAction { ConnectControllerAction.Proceed }
            else -> connectToController()
        }
    }

    private fun connectToController() {
        // Only Idle or Error may start an attempt, so taps during an attempt or after Success
        // launch no second connection.
        if (currentState is ConnectControllerState.Idle || currentState is ConnectControllerState.Error) {
            viewModelScope.launch {
                setState { ConnectControllerState.InProgress }
                val connectResult = connectToControllerUseCase(scannedDeviceEntity)
                // A failed Result gives Error with no controllers; only a Disconnected state
                // passes its controller entities on.
                val newState = if (connectResult.isFailure) {
                    ConnectControllerState.Error(scannedDeviceEntity, emptyList())
                } else {
                    // A receiver left idle or still connecting counts as a failed attempt
                    when (val state = connectResult.getOrThrow()) {
                        is SteeringControllerState.Connected -> ConnectControllerState.Success(scannedDeviceEntity)
                        is SteeringControllerState.Disconnected ->
                            ConnectControllerState.Error(scannedDeviceEntity, state.controllerEntities)
                        is SteeringControllerState.Idle, is SteeringControllerState.Connecting ->
                            ConnectControllerState.Error(scannedDeviceEntity, emptyList())
                    }
                }
                setState { newState }
                // Reports true only for Success; for example, Disconnected maps to Error and
                // reports false.
                sendSingleAction {
                    ConnectControllerAction.OnControllerConnected(newState is ConnectControllerState.Success)
                }
            }
        }
    }
}
