/*
 * Maps each upstream value to a PassesAreBuilding event. The conversion is delegated to its
 * collector, which expects nullable Boolean values.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow

class ObserveBuildingRequestDataUseCaseCreateFlowMap10(
    private val upstream: Flow<@JvmSuppressWildcards Any?>,
) : Flow<EventData.PassesAreBuilding> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EventData.PassesAreBuilding>,
    ) {
        // Collection fails on the first null or non-Boolean value.
        upstream.collect(
            ObserveBuildingRequestDataUseCaseCreateFlowMap10Collector(
                collector,
            ),
        )
    }
}
