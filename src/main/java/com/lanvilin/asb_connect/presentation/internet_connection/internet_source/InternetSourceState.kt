/*
 * Models the screen as either not yet loaded, or loaded with the available sources and the
 * currently selected one.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class InternetSourceState : IViewState {
    object InitialState : InternetSourceState()

    data class InternetSourceDataState(
        val available: List<InternetSource>,
        val selected: InternetSource
    ) : InternetSourceState()
}
