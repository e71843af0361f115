/*
 * Unwraps each result and passes only successful segment types to the wrapped collector. Failures
 * are dropped without being logged or rethrown.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.coroutines.flow.FlowCollector

internal class SegmentEventsCollector(
    private val collector: FlowCollector<SegmentType>,
) : FlowCollector<Result<SegmentType>> {

    override suspend fun emit(value: Result<SegmentType>) {
        value.getOrNull()?.let { collector.emit(it) }
    }
}
