/*
 * Turns every upstream value, whatever its content, into a ResetEvent. The output flow therefore
 * acts as a signal that fires once per upstream emission.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow

class ObserveBuildingRequestDataUseCaseCreateFlowMap11(
    private val upstream: Flow<@JvmSuppressWildcards Any?>,
) : Flow<EventData.ResetEvent> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EventData.ResetEvent>,
    ) {
        // Null upstream values pass without error here.
        upstream.collect(
            ObserveBuildingRequestDataUseCaseCreateFlowMap11Collector(
                collector,
            ),
        )
    }
}
