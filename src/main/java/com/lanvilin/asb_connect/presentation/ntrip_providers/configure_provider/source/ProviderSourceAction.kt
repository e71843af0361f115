/*
 * Single actions for the provider-source screen, each a sealed subtype carrying only the data its
 * handler needs.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ProviderSourceAction : ISingleAction {
    data class ExceptionReadingSourceType(val message: String) : ProviderSourceAction()

    data class ProceedToProviderCreation(val selectedSource: ProviderSource) : ProviderSourceAction()

    /**
     * Carries radio availability alongside the lost-connection signal.
     */
    data class ShowLostConnectionDialog(
        val isRadioAvailable: Boolean
    ) : ProviderSourceAction()
}
