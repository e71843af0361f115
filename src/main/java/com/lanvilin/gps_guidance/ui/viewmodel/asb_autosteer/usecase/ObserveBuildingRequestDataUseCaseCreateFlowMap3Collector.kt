/*
 * Wraps each upstream String in a ManualPointA event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap3Collector<T>(private val downstream: FlowCollector<EventData.ManualPointA>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// A non-String throws ClassCastException, and null throws NullPointerException through the
		// !! check.
		downstream.emit(EventData.ManualPointA(String::class.java.cast(value)!!))
	}
}
