package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap5Collector<T>(private val downstream: FlowCollector<EventData.EnablePointB>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// The first value may be any Number, so Int 3 becomes 3.0. A null Pair or a null second
		// value throws.
		downstream.emit(EventData.EnablePointB((Pair::class.java.cast(value).first as Number).toDouble(), Pair::class.java.cast(value).second as Boolean))
	}
}
