/*
 * The one-off events the NTRIP provider screen can emit, each carrying only the data its handler
 * needs. Being sealed, a when over them must cover every subtype.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class NtripProvidersSingleAction : ISingleAction {
    data class ShowLostConnectionDialog(val isRadioModeAvailable: Boolean): NtripProvidersSingleAction()
    data class SetNtripProvider(val ntripProvider: NtripProviderEntity): NtripProvidersSingleAction()
    data class SetDGPSNtripProvider(val dgpsProvider: NtripProviderEntity): NtripProvidersSingleAction()
    /**
     * The provider is nullable, so this event can be sent with no provider chosen.
     */
    data class ProceedForward(val chosenProvider: NtripProviderEntity?): NtripProvidersSingleAction()
    /**
     * A single shared instance with no payload, so equal instances cannot be told apart.
     */
    object NoProviderSelectedError: NtripProvidersSingleAction()
    data class ProceedToProviderSettings(val provider: NtripProviderEntity): NtripProvidersSingleAction()
}
