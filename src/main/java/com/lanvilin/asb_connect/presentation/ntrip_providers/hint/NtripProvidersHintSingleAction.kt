/*
 * One-off actions emitted as ISingleAction: a parameterless item-source update, and an error
 * display that carries the NTRIP connection result to present.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class NtripProvidersHintSingleAction : ISingleAction {

    object UpdateItemSource : NtripProvidersHintSingleAction()

    data class ShowNtripError(val ntripStatus: NtripConnectionResultUIModel) :
        NtripProvidersHintSingleAction()
}
