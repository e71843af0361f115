/*
 * Holds the latest send status: null until the first status arrives, then replaced by each
 * emission of the send flow.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.ui.android_components.mvi.IViewState

data class SendProviderToDeviceState(val sendingProviderToAntennaStatus: SendNtripProviderToReceiverUseCase.Status? = null) : IViewState
