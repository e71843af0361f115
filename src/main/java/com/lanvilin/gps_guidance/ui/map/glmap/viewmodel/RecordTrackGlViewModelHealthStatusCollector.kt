/*
 * Adapts a downstream collector of UI health-status entities so it can take raw section-control
 * health statuses: each incoming value is converted to an entity and forwarded one for one, in the
 * same coroutine.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Companion.toSectionControlEntity
import com.selrivel.section_control.model.SectionControlHealthStatus
import kotlinx.coroutines.flow.FlowCollector

class RecordTrackGlViewModelHealthStatusCollector(
    private val collector: FlowCollector<SectionControlHealthStatusEntity?>
) : FlowCollector<SectionControlHealthStatus?> {
    override suspend fun emit(value: SectionControlHealthStatus?) {
        // A null status is passed on as null instead of being dropped, so downstream still gets an
        // emission for it.
        collector.emit(value?.let { it.toSectionControlEntity() })
    }
}
