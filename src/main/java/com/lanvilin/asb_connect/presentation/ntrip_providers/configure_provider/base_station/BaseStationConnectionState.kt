/*
 * Holds the view states of the base-station connection check (idle, in progress, error, success)
 * and the toolbar and button setup each state shows through uiData.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class BaseStationConnectionState : IViewState {

    object Idle : BaseStationConnectionState()

    object InProgress : BaseStationConnectionState()

    /**
     * This is the only state that overrides uiData. It shows both buttons and labels the positive
     * one "try again".
     */
    object Error : BaseStationConnectionState() {

        override val uiData = UiData(
            titleId = R.string.asb_base_station_toolbar_title,
            positiveTextId = R.string.common_try_again,
            negativeVisible = true,
            positiveVisible = true,
        )

    }

    data class Success(
        val providerEntity: NtripProviderEntity,
    ) : BaseStationConnectionState()


    /**
     * Idle, InProgress and Success all inherit this value, so both buttons stay hidden and only
     * the toolbar title is set.
     */
    open val uiData = UiData(
        titleId = R.string.asb_base_station_toolbar_title,
        negativeVisible = false,
        positiveVisible = false,
    )

}
