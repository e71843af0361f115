/*
 * One-shot error emitted when any send step fails, carrying the provider and its cause rather than
 * keeping them in state.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SendProviderToDeviceSingleAction : ISingleAction {
    data class ErrorSendingProviderToAntenna(val provider: NtripProviderEntity, val error: Throwable) : SendProviderToDeviceSingleAction()
}
