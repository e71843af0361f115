/*
 * View events for choosing a provider source: loading the list, picking one, then proceeding.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ProviderSourceEvent : IViewEvent {
    data class LoadProviderSources(val isRadioAvailable: Boolean) : ProviderSourceEvent()
    data class SelectProviderSource(val source: ProviderSource) : ProviderSourceEvent()
    /**
     * An object, since proceeding carries no data.
     */
    object Proceed : ProviderSourceEvent()
}
