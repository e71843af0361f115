/*
 * Defines the one event the ViewModel handles, carrying the NTRIP provider to push to the active
 * receiver.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SendProviderToDeviceEvent : IViewEvent {
    data class SendProviderToAntenna(val ntripProvider: NtripProviderEntity) : SendProviderToDeviceEvent()
}
