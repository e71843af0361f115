/*
 * Exposes the ASB steering state stream from DataHub as a coroutine Flow for the FlowUseCase base.
 * The Rx source is bridged with asFlow, and each SteeringStateEvent is wrapped by success(), so
 * this flow emits no failure Result of its own. The Unit params are ignored.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveSteeringStateEventsUseCase : FlowUseCase<SteeringStateEvent, Unit>() {
    override fun createFlow(params: Unit): Flow<Result<SteeringStateEvent>> {
        return DataHub
            .observeASBSteerState()
            .asFlow()
            .map { it.success() }
    }
}
