/*
 * Cold flow of health-status entities built over a source flow of raw statuses: each collect call
 * subscribes to the source once and routes every value through
 * RecordTrackGlViewModelHealthStatusCollector for conversion.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.model.SectionControlHealthStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecordTrackGlViewModelHealthStatusFlow(
    private val source: Flow<SectionControlHealthStatus?>
) : Flow<SectionControlHealthStatusEntity?> {
    override suspend fun collect( collector: FlowCollector<SectionControlHealthStatusEntity?>) {
        // Nothing is buffered or cached, so cancelling the collector cancels this source
        // collection too.
        source.collect(
            RecordTrackGlViewModelHealthStatusCollector(collector)
        )
    }
}
