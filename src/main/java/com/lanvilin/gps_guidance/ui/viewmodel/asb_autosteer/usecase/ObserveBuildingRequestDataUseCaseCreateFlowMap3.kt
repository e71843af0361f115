/*
 * Converts an untyped flow into ManualPointA events, and each collect call starts its own upstream
 * collection through the paired collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap3(private val upstream: Flow<*>) : Flow<EventData.ManualPointA> {
	override suspend fun collect(collector: FlowCollector<EventData.ManualPointA>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap3Collector(collector))
	}
}
