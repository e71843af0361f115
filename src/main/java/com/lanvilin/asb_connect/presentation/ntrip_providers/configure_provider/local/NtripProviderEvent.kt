/*
 * Defines the actions and field edits the configure-provider screen sends as IViewEvent values.
 * These cover loading presets, choosing a country, a preset or a preset name, saving a provider,
 * and changes to the IP, port and URL.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProviderEvent : IViewEvent {
    object LoadPresetsInfo : NtripProviderEvent()

    data class SelectPresetName(val presetName: String) : NtripProviderEvent()

    data class SelectPreset(val preset: NtripProviderEntity) : NtripProviderEvent()

    data class SaveProvider(val provider: NtripProviderEntity) : NtripProviderEvent()

    data class ShowPresetsForCountry(val country: String) : NtripProviderEvent()

    data class IpInfoUpdated(val ip: String) : NtripProviderEvent()

    /**
     * Port and URL may be null, unlike the IP.
     */
    data class PortInfoUpdated(val port: Int?) : NtripProviderEvent()

    data class UrlInfoUpdated(val url: String?) : NtripProviderEvent()
}
