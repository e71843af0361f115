/*
 * Wraps each PassShiftEvent from upstream in a PassShiftData event without filtering. Every
 * upstream emission yields exactly one output, in the same order.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import kotlinx.coroutines.flow.Flow

class ObserveBuildingRequestDataUseCaseCreateFlowMap12(
    private val upstream: Flow<@JvmSuppressWildcards PassShiftEvent>,
) : Flow<EventData.PassShiftData> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EventData.PassShiftData>,
    ) {
        // Upstream is typed as PassShiftEvent, so this mapping has no cast that can fail.
        upstream.collect(
            ObserveBuildingRequestDataUseCaseCreateFlowMap12Collector(
                collector,
            ),
        )
    }
}
