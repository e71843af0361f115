package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms a flow of [Result] to simple Boolean values
 * on failure does nothing
 */
class ObserveBackwardMovementCancelFlow(
    private val flow: Flow<Result<Boolean>>
) : Flow<Boolean> {
    /**
     * Each collect wraps the collector anew; failed results are dropped without logging, so
     * collection continues.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ObserveBackwardMovementCancelCollector(collector))
    }
}
