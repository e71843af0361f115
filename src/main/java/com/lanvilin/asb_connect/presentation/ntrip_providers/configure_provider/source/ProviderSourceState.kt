/*
 * Screen states: an empty initial one, then a data state with the offered sources, the current
 * selection and two availability flags.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ProviderSourceState : IViewState {
    /**
     * Because selected is non-nullable, this state always carries a chosen source.
     */
    data class ProviderSourceDataState(
        val available: List<ProviderSource>,
        val selected: ProviderSource,
        val isRadioAvailable: Boolean,
        val isNetworkEnabled: Boolean
    ) : ProviderSourceState()

    object InitialState : ProviderSourceState()
}
