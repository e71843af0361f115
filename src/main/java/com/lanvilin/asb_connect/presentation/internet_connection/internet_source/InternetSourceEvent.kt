/*
 * Defines the events the internet source screen sends to its view model: load the sources, pick
 * one, or proceed with the current choice.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class InternetSourceEvent : IViewEvent {

    object LoadInternetSources : InternetSourceEvent()

    object Proceed : InternetSourceEvent()

    data class SelectInternetSource(
        val source: InternetSource
    ) : InternetSourceEvent()

}
