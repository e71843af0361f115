/*
 * Maps an EventData flow into a CurrentBuildingData flow by passing every upstream value through a
 * collector that wraps the downstream one.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap13(private val upstream: Flow<EventData>) : Flow<CurrentBuildingData> {
	override suspend fun collect(collector: FlowCollector<CurrentBuildingData>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap13Collector(collector))
	}
}
