/*
 * Converts an untyped flow of Pair values into EnablePointB events, and each collect call starts
 * its own upstream collection through the paired collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap5(private val upstream: Flow<*>) : Flow<EventData.EnablePointB> {
	override suspend fun collect(collector: FlowCollector<EventData.EnablePointB>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap5Collector(collector))
	}
}
