/*
 * Casts each incoming value to CurrentBuildingData and forwards it downstream wrapped by
 * success().
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseCreateFlowMap14Collector<T>(private val downstream: FlowCollector<Result<CurrentBuildingData>>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// Class.cast lets null through but throws ClassCastException for any other type.
		downstream.emit(CurrentBuildingData::class.java.cast(value).success())
	}
}
