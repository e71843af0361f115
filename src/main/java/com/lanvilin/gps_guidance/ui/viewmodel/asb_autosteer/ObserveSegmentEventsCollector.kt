/*
 * Forwards the SegmentType of each successful result to the wrapped collector. Failed results are
 * ignored without logging and do not stop collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveSegmentEventsCollector(private val collector: FlowCollector<SegmentType>) :
    FlowCollector<Result<SegmentType>> {
    override suspend fun emit(value: Result<SegmentType>) {
        value.getOrNull()?.also {
            collector.emit(it)
        }
    }
}
