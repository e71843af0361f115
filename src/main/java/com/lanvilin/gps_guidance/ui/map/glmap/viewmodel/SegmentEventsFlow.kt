/*
 * Presents a Result flow as a plain segment-type flow. Each collect collects the source, with
 * SegmentEventsCollector filtering out the failures.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SegmentEventsFlow(
    private val source: Flow<Result<SegmentType>>,
) : Flow<SegmentType> {

    override suspend fun collect(collector: FlowCollector<SegmentType>) {
        source.collect(SegmentEventsCollector(collector))
    }
}
