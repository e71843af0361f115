/*
 * Turns an untyped flow into a flow of Result values, handing each upstream value to the matching
 * collector class, which casts and wraps it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap14(private val upstream: Flow<*>) : Flow<Result<CurrentBuildingData>> {
	override suspend fun collect(collector: FlowCollector<Result<CurrentBuildingData>>) {
		upstream.collect(ObserveBuildingRequestDataUseCaseCreateFlowMap14Collector(collector))
	}
}
