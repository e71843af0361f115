/*
 * The view states the NTRIP provider screen can be in. Only the loaded state holds providers and
 * radio capability flags, and it derives its selection from the list.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class NtripProvidersState : IViewState {
    object Idle: NtripProvidersState()
    object Loading: NtripProvidersState()
    /**
     * The cause is nullable, so an error state can exist without a throwable.
     */
    data class Error(val th: Throwable?): NtripProvidersState()
    /**
     * If a constructor argument is left out, radio mode defaults to available and the circuit
     * board to absent. selectedProvider is null when no entry has the antenna source, including
     * when the list is empty.
     */
    data class Loaded(
        val data: List<NtripProviderEntity>,
        val isRadioModeAvailableFromFirmware: Boolean = true,
        val isRadioCircuitBoardPresent: Boolean = false
    ): NtripProvidersState()  {
        // First provider whose source is the antenna, resolved once at construction
        val selectedProvider: NtripProviderEntity? = data.find { it.source == NtripProvidersSource.Antenna }
    }
    /**
     * A separate object from Loaded, so an empty result is not a Loaded state holding an empty
     * list.
     */
    object Empty: NtripProvidersState()
}
