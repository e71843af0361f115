package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms value of [Result] to [T]. In case of failure does not call collector
 */
class ObserveBackwardMovementCancelCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        // getOrNull is null on failure and on a successful null, so neither is emitted.
        value.getOrNull()?.let { collector.emit(it) }
    }
}
