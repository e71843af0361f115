/*
 * Exposes a Result<SegmentType> source as a plain SegmentType flow. Every collect call collects
 * the source anew through ObserveSegmentEventsCollector, so failures are filtered out.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveSegmentEventsFlow(private val flow: Flow<Result<SegmentType>>) :
    Flow<SegmentType> {
    override suspend fun collect(collector: FlowCollector<SegmentType>) {
        flow.collect(ObserveSegmentEventsCollector(collector))
    }
}
