/*
 * Three parameterless events, each a singleton object, that the NTRIP providers hint screen sends
 * as IViewEvent inputs.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProvidersHintEvent : IViewEvent {

    object UpdateSourceItems : NtripProvidersHintEvent()

    object ObserveDeviceConnection : NtripProvidersHintEvent()

    object OnNtripErrorClick : NtripProvidersHintEvent()
}
