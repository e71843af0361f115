/*
 * Screen states for loading and choosing provider presets. Every state carries its own list of
 * mount point suggestions, and copyWithMountPoints replaces only that list.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * Each subclass overrides this open property, so suggestedMountPoints can be read from any state
 * without a type check.
 */
sealed class NtripProviderState(open val suggestedMountPoints: List<String>) : IViewState {
    data class Idle(override val suggestedMountPoints: List<String>): NtripProviderState(suggestedMountPoints)
    data class LoadingPresets(override val suggestedMountPoints: List<String>): NtripProviderState(suggestedMountPoints)
    data class PresetsReady(
        val selectedCountry: String?,
        val selectedPreset: NtripProviderEntity?,
        val availablePresets: List<NtripProviderEntity>,
        override val suggestedMountPoints: List<String>
    ): NtripProviderState(suggestedMountPoints)
    data class ErrorLoadingPresets(val error: Throwable,
                                   override val suggestedMountPoints: List<String>): NtripProviderState(suggestedMountPoints)

    fun copyWithMountPoints(mountPoints: List<String>): NtripProviderState {
        /**
         * The exhaustive when keeps the current subtype and its other fields. For example,
         * PresetsReady keeps its selection and presets, and only the suggestions change.
         */
        return when (this) {
            is Idle -> copy(suggestedMountPoints = mountPoints)
            is LoadingPresets -> copy(suggestedMountPoints = mountPoints)
            is PresetsReady -> copy(suggestedMountPoints = mountPoints)
            is ErrorLoadingPresets -> copy(suggestedMountPoints = mountPoints)
        }
    }
}
