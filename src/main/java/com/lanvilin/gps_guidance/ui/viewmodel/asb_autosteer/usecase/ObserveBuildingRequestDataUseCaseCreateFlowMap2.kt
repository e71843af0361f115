/*
 * Converts an untyped flow into PointB events, and each collect call starts its own upstream
 * collection through the paired collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap2(private val upstream: Flow<*>) : Flow<EventData.PointB> {
	override suspend fun collect(collector: FlowCollector<EventData.PointB>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap2Collector(collector))
	}
}
