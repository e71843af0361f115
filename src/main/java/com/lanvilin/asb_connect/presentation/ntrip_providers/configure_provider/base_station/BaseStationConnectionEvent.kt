/*
 * The only event the base-station connection screen accepts asks for a connection check against
 * one BaseStationEntity.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class BaseStationConnectionEvent : IViewEvent {

    data class CheckConnection(
        val baseStation: BaseStationEntity,
    ) : BaseStationConnectionEvent()

}
