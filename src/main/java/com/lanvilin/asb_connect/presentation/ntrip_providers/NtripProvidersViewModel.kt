/*
 * Drives the NTRIP provider list screen as an MVI view model. A flow collector started in init
 * turns each provider result into an Empty, Loaded or Error state. handleEvent maps user events to
 * state changes or to one-off single actions. Most events act only when the current state is
 * Loaded, reading its provider list, selection or radio-board flag. Connection and firmware checks
 * run in viewModelScope coroutines, and their results decide which action is sent, such as a
 * lost-connection dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NtripProvidersViewModel(
    stateHandle: SavedStateHandle,
    private val observeNtripProvidersUseCase: ObserveNtripProvidersUseCase,
    private val deleteNtripProviderUseCase: DeleteNtripProviderUseCase,
    private val validateEspVersionForRadioModeNtripUseCase: ValidateEspVersionForRadioModeNtripUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
    private val getRtcmSourceUseCase: GetNtripSourceTypeFromReceiverUseCase,
) : BaseMviViewModel<NtripProvidersState, NtripProvidersEvent, NtripProvidersSingleAction>(
    initialState = NtripProvidersState.Idle,
    stateHandle = stateHandle
) {
    init {
        // Collection lasts as long as viewModelScope. Every emission replaces the whole state, so
        // a Loaded state set elsewhere, such as the filtered one from ValidateForRadioMode, is
        // overwritten by the next emission.
        observeNtripProvidersUseCase.observe()
            .onEach { result ->
                setState {
                    result.fold(
                        onSuccess = { (list, isRadioBoardPresent) ->
                            // The list counts as loaded only when it holds a provider coming from the antenna
                            if (list.isEmpty() || list.all { it.source != NtripProvidersSource.Antenna }) {
                                // For example, a list of two providers whose sources are both
                                // other than Antenna gives Empty even though the list is not
                                // empty. An empty list also gives Empty.
                                NtripProvidersState.Empty
                            } else {
                                NtripProvidersState.Loaded(list, isRadioCircuitBoardPresent = isRadioBoardPresent)
                            }
                        },
                        onFailure = { NtripProvidersState.Error(it) }
                    )
                }
            }.launchIn(viewModelScope)
    }

    override fun handleEvent(event: NtripProvidersEvent) {
        when (event) {
            is NtripProvidersEvent.LoadProviders -> {
                setState { NtripProvidersState.Loading }
                // No result is read here. The state leaves Loading only when the collector started
                // in init receives an emission.
                observeNtripProvidersUseCase.invoke(event.antennatIp)
            }
            is NtripProvidersEvent.DeleteProvider -> {
                viewModelScope.launch {
                    deleteNtripProviderUseCase.invoke(event.ntripProvider)
                }
            }
            is NtripProvidersEvent.EditCurrentProvider -> {
                // A selection is read only from a Loaded state, so any other state leads to the
                // error action.
                val selectedProvider = (currentState as? NtripProvidersState.Loaded)?.selectedProvider
                sendSingleAction {
                    if (selectedProvider != null) {
                        NtripProvidersSingleAction.ProceedToProviderSettings(selectedProvider)
                    } else {
                        NtripProvidersSingleAction.NoProviderSelectedError
                    }
                }
            }
            is NtripProvidersEvent.SendNtripProvider -> {
                val state = currentState as? NtripProvidersState.Loaded ?: return
                viewModelScope.launch {
                    // A failed check or a null flag counts as not connected. For example, a
                    // provider with isRadioMode false and a failing check leads to the
                    // lost-connection dialog. A provider with isRadioMode true is sent regardless
                    // of the connection.
                    val isConnected = checkInternetConnectionUseCase.invoke(Unit).getOrNull()?.isConnected == true
                    // The dialog flag is true only when the firmware check succeeds and the Loaded
                    // state also reports a radio board.
                    val isRadioCircuitBoardPresent = validateEspVersionForRadioModeNtripUseCase.invoke(Unit).isSuccess && state.isRadioCircuitBoardPresent
                    if (event.ntripProvider.isRadioMode || isConnected) {
                        sendSingleAction { NtripProvidersSingleAction.SetNtripProvider(event.ntripProvider) }
                    } else {
                        sendSingleAction {
                            NtripProvidersSingleAction.ShowLostConnectionDialog(isRadioCircuitBoardPresent)
                        }
                    }
                }
            }
            is NtripProvidersEvent.Proceed -> {
                val selectedProvider = (currentState as? NtripProvidersState.Loaded)?.selectedProvider
                sendSingleAction {
                    // Unlike EditCurrentProvider, a missing selection is passed on as null instead
                    // of producing an error action.
                    NtripProvidersSingleAction.ProceedForward(selectedProvider)
                }
            }
            is NtripProvidersEvent.ValidateForRadioMode -> {
                viewModelScope.launch {
                    if (validateEspVersionForRadioModeNtripUseCase.invoke(Unit).isFailure) {
                        // currentState is read after the suspending firmware check, so the filter
                        // applies to whatever Loaded state exists at that moment. If the state is
                        // no longer Loaded, nothing changes.
                        val state = currentState as? NtripProvidersState.Loaded ?: return@launch
                        setState {
                            // Keeps only the providers that are not in radio mode, and passes
                            // false as the second positional copy argument.
                            state.copy(state.data.filter { !it.isRadioMode }, false)
                        }
                    }
                }
            }
            is NtripProvidersEvent.CheckInternetConnection -> {
                viewModelScope.launch {
                    val isConnected = checkInternetConnectionUseCase.invoke(Unit).getOrNull()?.isConnected
                    val receiverData = validateEspVersionForRadioModeNtripUseCase.invoke(Unit).isSuccess
                    // The dialog appears only when the receiver's source is NTRIP and the
                    // connection check succeeded with isConnected false. A failed check gives null
                    // and shows nothing, unlike SendNtripProvider, where a failure counts as
                    // disconnected.
                    if (getRtcmSourceUseCase.invoke(Unit).getOrNull() == RtcmSource.NTRIP && isConnected != null && !isConnected) {
                        sendSingleAction {
                            NtripProvidersSingleAction.ShowLostConnectionDialog(receiverData)
                        }
                    }
                }
            }
            is NtripProvidersEvent.SetDGPSNtripEntity -> {
                val state = currentState as? NtripProvidersState.Loaded ?: return
                // The first provider serves only as a template: its other fields are kept, while
                // the name, mount point, authorization and radio mode are overwritten.
                val dgpsNtrip = state.data.firstOrNull()
                if (dgpsNtrip != null) {
                    sendSingleAction {
                        NtripProvidersSingleAction.SetDGPSNtripProvider(
                            dgpsNtrip.copy(
                                name = DGPS_NAME,
                                mountPoint = "$DGPS_NAME$DGPS_AUTH_PASS",
                                authorization = "$DGPS_NAME$DGPS_AUTH_SEPARATOR$DGPS_AUTH_PASS",
                                isRadioMode = false,
                            )
                        )
                    }
                } else {
                    // This branch is reached when the Loaded list is empty.
                    sendSingleAction {
                        NtripProvidersSingleAction.NoProviderSelectedError
                    }
                }
            }
        }
    }
    companion object {
        const val DGPS_NAME = "DGPS"
        const val DGPS_AUTH_PASS = "0000"
        const val DGPS_AUTH_SEPARATOR = ":"
    }
}
