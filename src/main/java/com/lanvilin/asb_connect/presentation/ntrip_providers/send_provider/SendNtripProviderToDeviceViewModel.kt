/*
 * Turns a send request into a coroutine that pushes an NTRIP provider to the active receiver. It
 * reads the active device and the receiver's RTCM source. It switches that source to RADIO or
 * NTRIP when it disagrees with the provider's mode. Then it sends the provider and copies each
 * emitted status into state, while any failure is emitted once as an error single action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource
import kotlinx.coroutines.launch

class SendNtripProviderToDeviceViewModel(
    private val sendProviderToReceiverUseCase: SendNtripProviderToReceiverUseCase,
    private val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    private val getNtripSourceTypeFromReceiverUseCase: GetNtripSourceTypeFromReceiverUseCase,
    private val setSourceNtripModeToReceiverUseCase: SetSourceNtripModeToReceiverUseCase,
) : BaseMviViewModel<
        SendProviderToDeviceState,
        SendProviderToDeviceEvent,
        SendProviderToDeviceSingleAction
        >(
    SendProviderToDeviceState()
) {
    override fun handleEvent(event: SendProviderToDeviceEvent) {
        when (event) {
            is SendProviderToDeviceEvent.SendProviderToAntenna -> {
                // Each event starts its own coroutine in viewModelScope, so it is cancelled with
                // the ViewModel and two events can overlap.
                viewModelScope.launch {
                    sendProviderToAntenna(event.ntripProvider)
                }
            }
        }
    }

    private suspend fun sendProviderToAntenna(ntripProvider: NtripProviderEntity) {
        val currentDevice = getCurrentDeviceUseCase(Unit).getOrNull()
        val ntripSource = getNtripSourceTypeFromReceiverUseCase(Unit).getOrNull()
        // Without a device nothing is written to the receiver and state is left unchanged.
        if (currentDevice == null) {
            sendSingleAction {
                SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                    provider = ntripProvider,
                    error = Throwable("Error obtaining current device!")
                )
            }
            return
        }
        // Switch the receiver's RTCM source when it doesn't match the provider's mode
        val isNtripSourceNotSelectedNeedToSelect =
            ntripSource != RtcmSource.RADIO && ntripProvider.isRadioMode
                    || ntripSource != RtcmSource.NTRIP && !ntripProvider.isRadioMode
        // Example: a radio-mode provider with a receiver reporting NTRIP gives true, so RADIO is
        // set. A null source makes one inequality true for either mode, so a switch is attempted.
        if (isNtripSourceNotSelectedNeedToSelect) {
            val result = setSourceNtripModeToReceiverUseCase(
                if (ntripProvider.isRadioMode) RtcmSource.RADIO else RtcmSource.NTRIP
            )
            // Stopping here means the provider is never sent while the receiver stays on the other
            // source.
            if (result.exceptionOrNull() != null) {
                sendSingleAction {
                    SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                        provider = ntripProvider,
                        error = Throwable("Error obtaining current device!")
                    )
                }
                return
            }
        }
        // getOrElse handles a failure to start sending, and its return leaves
        // sendProviderToAntenna because the lambda is inline; otherwise collect suspends until the
        // status flow ends.
        sendProviderToReceiverUseCase(
            SendNtripProviderToReceiverUseCase.Params(ntripProvider, currentDevice)
        ).getOrElse { error ->
            sendSingleAction {
                SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                    provider = ntripProvider,
                    error = error
                )
            }
            return
        }.collect { status ->
            setState { copy(sendingProviderToAntennaStatus = status) }
        }
    }
}
