/*
 * Merges three device streams (steering-controller connection, NTRIP status and radio RSSI) into
 * one NtripProvidersHintState and turns screen events into one-shot actions. The state starts as
 * Idle, and only a steering-controller emission moves it to PositionData. NTRIP and RSSI emissions
 * only copy their field into an existing PositionData, so any that arrive while the state is still
 * Idle are dropped. All three collectors run in viewModelScope from construction.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NtripProvidersHintViewModel(
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase,
    private val observeNtripStateUseCase: ObserveConnectedDeviceNtripStateUseCase,
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase
) : BaseMviViewModel<NtripProvidersHintState, NtripProvidersHintEvent, NtripProvidersHintSingleAction>(
    NtripProvidersHintState.Idle
) {

    init {
        // Every emission updates the state, failures included, so the connection field is always
        // filled once the first result arrives.
        observeSteeringControllerUseCase.observe().onEach { result ->
            val steeringState = result.getOrNull()
            // A failed result is shown as a disconnected controller
            val uiModel =
                ConnectionResultUIModel(steeringState ?: SteeringControllerState.Disconnected(emptyList()))
            // From Idle, a new PositionData is built holding only the connection result. Later
            // emissions go through copy, which keeps the NTRIP and RSSI fields already set.
            if (currentState !is NtripProvidersHintState.PositionData) {
                setState {
                    NtripProvidersHintState.PositionData(
                        connectionResult = uiModel
                    )
                }
            } else {
                val data = currentState
                // Re-checks the type because currentState is read again here, and the smart cast
                // needs a local value.
                if (data is NtripProvidersHintState.PositionData) {
                    setState { data.copy(connectionResult = uiModel) }
                }
            }
        }.launchIn(viewModelScope)
        // A failed result is skipped, so the last NTRIP status stays on screen instead of being
        // cleared.
        observeNtripStateUseCase.observe().onEach { result ->
            result.getOrNull()?.let { ntripErrors ->
                (currentState as? NtripProvidersHintState.PositionData)?.let {
                    setState {
                        it.copy(ntripStatus = NtripConnectionResultUIModel(ntripErrors))
                    }
                }
            }
        }.launchIn(viewModelScope)
        // As with NTRIP, a failed RSSI result leaves the previous value in place.
        observeRadioRssiSignalUseCase.observe().onEach { result ->
            result.getOrNull()?.let { radioRssiState ->
                (currentState as? NtripProvidersHintState.PositionData)?.let {
                    setState {
                        it.copy(rssiResultUIModel = RadioRssiResultUIModel(radioRssiState))
                    }
                }
            }
        }.launchIn(viewModelScope)
    }


    override fun handleEvent(event: NtripProvidersHintEvent) {
        when (event) {
            is NtripProvidersHintEvent.ObserveDeviceConnection -> {
                observeSteeringControllerUseCase(Unit)
                observeNtripStateUseCase(Unit)
                observeRadioRssiSignalUseCase(Unit)
            }

            is NtripProvidersHintEvent.UpdateSourceItems -> {
                sendSingleAction { NtripProvidersHintSingleAction.UpdateItemSource }
            }

            is NtripProvidersHintEvent.OnNtripErrorClick -> {
                (state.value as? NtripProvidersHintState.PositionData)?.let { state ->
                    state.ntripStatus?.let { model ->
                        if (!model.isConnected) {
                            sendSingleAction {
                                NtripProvidersHintSingleAction.ShowNtripError(model)
                            }
                        }
                    }
                }
            }
        }
    }
}
