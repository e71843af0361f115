/*
 * Wraps each upstream String in a PointB event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap2Collector<T>(private val downstream: FlowCollector<EventData.PointB>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// A non-String throws ClassCastException, and null throws NullPointerException through the
		// !! check.
		downstream.emit(EventData.PointB(String::class.java.cast(value)!!))
	}
}
