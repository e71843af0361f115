/*
 * Sealed set of user intents that the NTRIP providers screen sends as IViewEvent values. The
 * object cases carry no data, while the data-class cases carry the affected provider entity or the
 * antenna address needed to handle them.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProvidersEvent: IViewEvent {
    object SetDGPSNtripEntity: NtripProvidersEvent()
    object CheckInternetConnection: NtripProvidersEvent()
    object Proceed: NtripProvidersEvent()
    object ValidateForRadioMode: NtripProvidersEvent()

    /**Edit current provider*/
    object EditCurrentProvider : NtripProvidersEvent()

    data class DeleteProvider(
        val ntripProvider: NtripProviderEntity
    ) : NtripProvidersEvent()

    /**
     * antennatIp is the antenna address string for which the providers are loaded.
     */
    data class LoadProviders(val antennatIp: String) : NtripProvidersEvent()

    data class SendNtripProvider(
        val ntripProvider: NtripProviderEntity
    ) : NtripProvidersEvent()
}
