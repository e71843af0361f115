/*
 * Builds one selectable Epoxy row for each available internet source in the typed state, marks the
 * row equal to the selected source, and passes taps to the listener.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceState

class InternetSourceController(
    val onClickListener: OnInternetSourceClickListener
) : TypedEpoxyController<InternetSourceState.InternetSourceDataState>() {
    override fun buildModels(state: InternetSourceState.InternetSourceDataState) {
        state.available.forEach {
            internetSourceItem {
                // The enum ordinal gives each source the same model id on every rebuild.
                id(it.ordinal)
                internetSource(it)
                selected(it == state.selected)
                // Taps on the row that is already selected are ignored, so the listener only hears
                // about changes.
                onSourceClick { model, _, _, _ ->
                    if (!model.selected)
                        onClickListener.onInternetSourceClicked(model.internetSource)
                }
            }
        }
    }
}
