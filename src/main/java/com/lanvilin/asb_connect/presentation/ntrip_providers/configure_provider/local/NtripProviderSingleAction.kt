/*
 * One-off events for the provider setup screen: a saved provider, a save failure, or a preset
 * whose values should fill the form.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class NtripProviderSingleAction : ISingleAction {
    data class ProviderUpdated(val provider: NtripProviderEntity) : NtripProviderSingleAction()
    data class ErrorSavingProvider(val error: Throwable) : NtripProviderSingleAction()
    data class FillOutFormFromPreset(val preset: NtripProviderEntity)
        : NtripProviderSingleAction()
}
