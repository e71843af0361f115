/*
 * Turns an NtripProviderState into dropdown options. Non-ready states give no options or one
 * message entry. Only PresetsReady lists real presets.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.content.Context
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.usecase.ntrip_provider.NtripProvidersListException

fun NtripProviderState.getNripPresetDropdown(context: Context): List<String> = when (this) {
    is NtripProviderState.Idle -> emptyList()
    is NtripProviderState.ErrorLoadingPresets -> {
        // An NtripProvidersListException selects the empty_loading_presets text; any other error
        // selects error_loading_presets.
        val stringId = if (error is NtripProvidersListException) {
            R.string.empty_loading_presets
        } else {
            R.string.error_loading_presets
        }
        listOf(context.getString(stringId))
    }
    is NtripProviderState.LoadingPresets -> listOf(
        context.getString(R.string.asb_ntrip_presets_region_not_selected_message)
    )
    is NtripProviderState.PresetsReady -> {
        // Only presets whose country equals selectedCountry are named, so a country with no
        // presets gives an empty list.
        availablePresets.filter { it.country == selectedCountry }.map { it.name }
    }
}

/**
 * URLs come from every preset, whatever selectedCountry is, and toSet drops repeats: three presets
 * sharing one server URL give one entry.
 */
fun NtripProviderState.getUrlsDropdown(): Set<String> = when (this) {
    is NtripProviderState.PresetsReady -> availablePresets.map { it.serverUrl }.toSet()
    else -> emptySet()
}
