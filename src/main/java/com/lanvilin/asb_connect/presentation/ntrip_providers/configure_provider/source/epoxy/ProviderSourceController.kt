/*
 * Turns a ProviderSourceDataState into one row for each available source, marking the row equal to
 * the selected source and passing clicks to the listener.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ProviderSourceState

class ProviderSourceController(
    val onClickListener: OnProviderSourceClickListener
) : TypedEpoxyController<ProviderSourceState.ProviderSourceDataState>() {

    override fun buildModels(state: ProviderSourceState.ProviderSourceDataState) {
        state.available.forEach { source ->
            providerSourceItem {
                // The enum ordinal gives each source a stable, distinct id, so Epoxy can diff rows
                // across rebuilds.
                id(source.ordinal)
                providerSource(source)
                selected(source == state.selected)
                onSourceClick { v, _, _, _ ->
                    if (!v.selected) {
                        onClickListener.onProviderSourceClicked(v.providerSource)
                    }
                }
            }
        }
    }
}
