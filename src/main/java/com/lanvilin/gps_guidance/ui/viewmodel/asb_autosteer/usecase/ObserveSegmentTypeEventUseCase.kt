/*
 * Relays each segment type emitted by DataHub, bridged from its Rx stream through asFlow, as a
 * successful Result without filtering or changing it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.selrivel.selrivel_sdk.model.SegmentType
import kotlin.Result
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveSegmentTypeEventUseCase : FlowUseCase<SegmentType, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SegmentType>> {
        // Collecting subscribes to the Rx source, and cancelling the collector disposes that
        // subscription.
        return DataHub.observeSegmentTypeEvent().asFlow().map { segmentType ->
            success(segmentType)
        }
    }
}
