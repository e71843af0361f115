/*
 * Turns each upstream value into a PointA event by collecting upstream through the collector that
 * casts each value to a String.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow

class ObserveBuildingRequestDataUseCaseCreateFlowMap1(
    private val upstream: Flow<@JvmSuppressWildcards Any?>,
) : Flow<EventData.PointA> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EventData.PointA>,
    ) {
        // A value that is not a non-null String throws inside this collect, which ends the
        // collection.
        upstream.collect(
            ObserveBuildingRequestDataUseCaseCreateFlowMap1Collector(
                collector,
            ),
        )
    }
}
