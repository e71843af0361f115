/*
 * Converts an untyped flow into ManualPointB events, and each collect call starts its own upstream
 * collection through the paired collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap4(private val upstream: Flow<*>) : Flow<EventData.ManualPointB> {
	override suspend fun collect(collector: FlowCollector<EventData.ManualPointB>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap4Collector(collector))
	}
}
